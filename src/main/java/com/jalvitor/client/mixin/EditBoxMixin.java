package com.jalvitor.client.mixin;

import com.jalvitor.client.ClientPacketHandler;

import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_342.class)
public class EditBoxMixin {

    @Shadow
    private BiFunction<String, Integer, class_5481> field_2099;

    /**
     * For the chat input only, this stores a wrapper instead of the given formatter. The wrapper
     * runs the given formatter on the visible text first, then passes its output to formatChatInput
     * with the box's whole text, which the limits and the leading '/' are read from. Cancelling skips
     * the original assignment so the wrapper stays in place. Other boxes are unaffected.
     */
    @Inject(method = "method_1854", at = @At("HEAD"), cancellable = true)
    private void onSetFormatter(BiFunction<String, Integer, class_5481> newFormatter, CallbackInfo ci) {
        if (ClientPacketHandler.isChatInput((class_342) (Object) this)) {
            field_2099 = (text, firstCharIndex) -> {
                class_5481 originalSequence = newFormatter.apply(text, firstCharIndex);
                return ClientPacketHandler.formatChatInput(((class_342) (Object) this).method_1882(), firstCharIndex, originalSequence);
            };
            ci.cancel();
        }
    }
}
