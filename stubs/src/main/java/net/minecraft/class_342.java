package net.minecraft;

import java.util.function.BiFunction;

import standin.game.Out;

/** Stand-in for Minecraft's TextFieldWidget: text up to a maximum length, scrolled so that its end shows. */
public class class_342 {
    private static final int DEFAULT_COLOR = 0xE0E0E0;

    private final class_327 textRenderer;
    private final int width;
    private String text = "";
    private int maxLength = 32;
    private int firstCharacterIndex;
    /** renderTextProvider */
    private BiFunction<String, Integer, class_5481> field_2099 = (string, firstCharacterIndex) -> visitor -> {
        for (int i = 0; i < string.length(); i++) {
            if (!visitor.accept(i, class_2583.field_24360, string.charAt(i))) return false;
        }
        return true;
    };

    public class_342(class_327 textRenderer, int width) {
        this.textRenderer = textRenderer;
        this.width = width;
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setText: cut to the maximum length, the cursor at the end. */
    public void method_1852(String text) {
        // Unlike Minecraft's TextFieldWidget, this setText has no text predicate to refuse the new
        // text and calls no change listener; it only cuts the text to the maximum length.
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        firstCharacterIndex = Math.max(0, this.text.length() - width / class_327.CHAR_WIDTH);
    }

    /** setRenderTextProvider */
    public void method_1854(BiFunction<String, Integer, class_5481> renderTextProvider) {
        this.field_2099 = renderTextProvider;
    }

    /** Draws the visible text: printed as runs of colour, each as #RRGGBBxCOUNT. */
    public void method_25394(class_332 context) {
        String visible = textRenderer.method_27523(text.substring(firstCharacterIndex), width);
        StringBuilder runs = new StringBuilder();
        int[] last = {-1, 0};
        field_2099.apply(visible, firstCharacterIndex).accept((index, style, codePoint) -> {
            int color = style.color() == null ? DEFAULT_COLOR : style.color().rgb();
            if (color != last[0] && last[1] > 0) {
                runs.append(String.format(" #%06Xx%d", last[0], last[1]));
                last[1] = 0;
            }
            last[0] = color;
            last[1]++;
            return true;
        });
        if (last[1] > 0) runs.append(String.format(" #%06Xx%d", last[0], last[1]));
        Out.line("screen", "box from " + firstCharacterIndex + ":" + runs);
    }
}
