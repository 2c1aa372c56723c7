package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's TextHandler: wraps text into lines of a width, breaking at the last space that fits. */
public class class_5225 {
    /** wrapLines */
    public List<class_5348> method_27495(class_5348 text, int maxWidth, class_2583 style) {
        int fits = Math.max(1, maxWidth / class_327.CHAR_WIDTH);
        List<class_5348> lines = new ArrayList<>();
        for (String rest : text.getString().split("\n", -1)) {
            while (rest.length() > fits) {
                int space = rest.lastIndexOf(' ', fits);
                int cut = space > 0 ? space : fits;
                lines.add(class_2561.method_43470(rest.substring(0, cut)));
                rest = rest.substring(space > 0 ? cut + 1 : cut);
            }
            lines.add(class_2561.method_43470(rest));
        }
        return lines;
    }
}
