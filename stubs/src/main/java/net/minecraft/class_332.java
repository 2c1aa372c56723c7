package net.minecraft;

import standin.game.Out;

/** Stand-in for Minecraft's DrawContext: prints what is drawn. */
public class class_332 {
    /** drawTextWithShadow */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        Out.line("screen", String.format("draw \"%s\" #%06X at %d,%d", text, color & 0xFFFFFF, x, y));
        return x + textRenderer.method_1727(text);
    }
}
