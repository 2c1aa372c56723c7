package net.minecraft;

/** Stand-in for Minecraft's TextRenderer, with a fixed width a character. */
public class class_327 {
    public static final int CHAR_WIDTH = 6;
    private final class_5225 textHandler = new class_5225();

    /** getWidth */
    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** trimToWidth: the start of text that fits in width. */
    public String method_27523(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHAR_WIDTH));
    }

    /** getTextHandler */
    public class_5225 method_27527() {
        return textHandler;
    }
}
