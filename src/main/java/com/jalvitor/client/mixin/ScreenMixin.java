/*
 * Intercepts styled-text clicks before the screen's own handling. A click whose action matches the
 * one ReadMoreHandler attaches, and whose value starts with "/limitless_readmore ", becomes an
 * openBook call with the rest of the string as the cache id. Setting the return value skips the
 * original handling for that click; every other click passes through unchanged.
 */
package com.jalvitor.client.mixin;

import com.jalvitor.client.ReadMoreHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2558;
import net.minecraft.class_2583;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public class ScreenMixin {
    @Inject(method = "method_25430(Lnet/minecraft/class_2583;)Z", at = @At("HEAD"), cancellable = true)
    private void onHandleTextClick(class_2583 style, CallbackInfoReturnable<Boolean> cir) {
        if (style != null && style.method_10970() != null) {
            class_2558 clickEvent = style.method_10970();
            if (clickEvent.method_10845() == class_2558.class_2559.field_11750) {
                String val = clickEvent.method_10844();
                if (val != null && val.startsWith("/limitless_readmore ")) {
                    // For "/limitless_readmore abc" the id is "abc". An unknown or evicted id
                    // makes openBook return without opening anything.
                    String id = val.substring("/limitless_readmore ".length());
                    ReadMoreHandler.openBook(id);
                    cir.setReturnValue(true);
                }
            }
        }
    }
}
