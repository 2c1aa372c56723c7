/*
 * Hooks this screen's init, removal, render and message-handling methods to route the input box
 * through ClientPacketHandler. Init raises the box's length cap, publishes the box as chatInputRef
 * and re-applies its formatter; removal clears chatInputRef again. Each render draws a length
 * counter whose limit and label come from ClientPacketHandler. Each non-blank submitted message is
 * first offered to ClientPacketHandler.onSendMessage, which may take over sending it.
 */
package com.jalvitor.client.mixin;

import com.jalvitor.client.ClientPacketHandler;

import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class ChatScreenMixin extends class_437 {

    @Shadow
    protected class_342 field_2382;

    protected ChatScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        if (field_2382 != null) {
            // Allow long input in the chat box
            field_2382.method_1880(ClientPacketHandler.ABSOLUTE_HARD_CAP);
            // chatInputRef is assigned before the formatter is re-set below, because the setter
            // hook in EditBoxMixin asks ClientPacketHandler.isChatInput about this box.
            ClientPacketHandler.chatInputRef = field_2382;
            
            // Passing the box's own formatter back through method_1854 sends it through
            // EditBoxMixin's injected setter, which wraps it for the chat input.
            BiFunction<String, Integer, class_5481> currentFormatter = ((EditBoxAccessor) field_2382).getFormatter();
            field_2382.method_1854(currentFormatter);
        }
    }

    @Inject(method = "method_25432", at = @At("TAIL"))
    private void onRemoved(CallbackInfo ci) {
        // Clearing the reference on removal keeps the static from pointing at a box that is no
        // longer shown.
        ClientPacketHandler.chatInputRef = null;
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void onRender(class_332 context, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (field_2382 != null) {
            String value = field_2382.method_1882();
            int length = value.length();
            boolean isCommand = value.startsWith("/");
            
            String text;
            int limit;
            
            // In a modded context the limit comes from ClientPacketHandler, and -1 means no limit.
            // A command over 256 characters with long commands off is shown against 256 and marked
            // Blocked, which also makes it count as over.
            if (ClientPacketHandler.isModdedContext()) {
                limit = ClientPacketHandler.effectiveMaxLength(isCommand);
                if (limit == -1) {
                    text = length + "/Unlimited";
                } else if (isCommand && !ClientPacketHandler.effectiveEnableLongCommands() && length > 256) {
                    text = length + "/256 [Blocked]";
                    limit = 256;
                } else {
                    text = length + "/" + limit;
                }
            } else {
                if (isCommand) {
                    limit = 256;
                    if (length > limit) {
                        text = length + "/256 [Blocked]";
                    } else {
                        text = length + "/" + limit;
                    }
                } else {
                    limit = ClientPacketHandler.ABSOLUTE_HARD_CAP;
                    // Outside a modded context, non-command text is counted in 256-character
                    // messages: 600 characters give ceil(2.34) = 3, and an empty box still shows
                    // 1.
                    int totalMessages = (int) Math.ceil(length / 256.0);
                    if (totalMessages == 0) totalMessages = 1;
                    text = length + "/" + limit + " (" + totalMessages + " Msgs)";
                }
            }
            
            // A limit of -1 never counts as over.
            boolean isOver = (limit != -1) && (length > limit);
            
            boolean shouldShow = false;
            String showMode = ClientPacketHandler.getShowCharacterCounter();
            if ("ALWAYS".equalsIgnoreCase(showMode)) {
                shouldShow = true;
            } else if ("NEVER".equalsIgnoreCase(showMode)) {
                shouldShow = false;
            } else {
                shouldShow = isOver;
            }
            
            if (shouldShow) {
                int color = isOver ? 0xFF5555 : 0xA0A0A0;
                
                class_327 textRenderer = this.field_22793;
                int textWidth = textRenderer.method_1727(text);
                
                // The x position is field_22789 minus the text width minus 10, so the right edge
                // of the text stays at that offset whatever its length.
                context.method_25303(textRenderer, text, this.field_22789 - textWidth - 10, this.field_22790 - 24, color);
            }
        }
    }

    @Inject(method = "method_44056", at = @At("HEAD"), cancellable = true)
    private void onHandleChatInput(String message, boolean addToHistory, CallbackInfoReturnable<Boolean> cir) {
        // Null or blank input is left to the original method.
        if (message == null || message.trim().isEmpty()) {
            return;
        }

        boolean handled = ClientPacketHandler.onSendMessage(message, addToHistory);
        // Both handled paths set the return value, which cancels the original method. Only the
        // unblocked path also calls method_1507(null) on field_22787. An unhandled message falls
        // through to the original.
        if (handled) {
            if (ClientPacketHandler.isMessageBlocked(message)) {
                cir.setReturnValue(true);
            } else {
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(null);
                }
                cir.setReturnValue(true);
            }
        }
    }
}
