/*
 * Exposes the input box's private formatter field through a generated getter, so ChatScreenMixin
 * can read the current formatter and set it again.
 */
package com.jalvitor.client.mixin;

import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_342.class)
public interface EditBoxAccessor {
    @Accessor("field_2099")
    BiFunction<String, Integer, class_5481> getFormatter();
}
