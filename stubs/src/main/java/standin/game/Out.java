package standin.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2583;
import net.minecraft.class_5348;

/** The stand-in game's output: one line for each thing a player would see, "[WHERE] TEXT". */
public final class Out {
    private Out() {}

    public static void line(String where, String text) {
        System.out.println("[" + where + "] " + text);
    }

    /** Styled pieces of text are each led by their style in braces, e.g. {red} or {gray,italic}; {} goes back to none. */
    public static void line(String where, class_5348 text) {
        StringBuilder out = new StringBuilder();
        class_2583[] shown = {class_2583.field_24360};
        text.method_27658((style, string) -> {
            if (!string.isEmpty() && !style.equals(shown[0])) {
                out.append(tag(style));
                shown[0] = style;
            }
            out.append(string);
            return Optional.empty();
        }, class_2583.field_24360);
        line(where, out.toString());
    }

    private static String tag(class_2583 style) {
        List<String> parts = new ArrayList<>();
        if (style.color() != null) parts.add(style.color().toString());
        if (Boolean.TRUE.equals(style.bold())) parts.add("bold");
        if (Boolean.TRUE.equals(style.italic())) parts.add("italic");
        if (Boolean.TRUE.equals(style.underlined())) parts.add("underlined");
        if (style.clickEvent() != null) parts.add(style.clickEvent().action() + "=" + style.clickEvent().value());
        if (style.hoverEvent() != null) parts.add("hover=" + style.hoverEvent());
        return "{" + String.join(",", parts) + "}";
    }
}
