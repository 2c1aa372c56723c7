package net.minecraft;

/** Stand-in for Minecraft's Style: colour, bold, italic, underline, click and hover; null means "as the parent". */
public record class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, class_2558 clickEvent, class_2568 hoverEvent) {
    /** Style.EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    /** withColor(TextColor) */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    /** withBold(Boolean) */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    /** withItalic(Boolean) */
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    /** withUnderline(Boolean) */
    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    /** withClickEvent(ClickEvent) */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    /** withHoverEvent(HoverEvent) */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    /** getClickEvent() */
    public class_2558 method_10970() {
        return clickEvent;
    }

    /** withFormatting(Formatting): a colour, or italic. */
    public class_2583 method_10977(class_124 formatting) {
        // Any formatting without a colour sets italic here, whereas Minecraft's withFormatting
        // sets the matching modifier, such as bold or underline.
        return formatting.rgb == null ? method_10978(true) : method_27703(new class_5251(formatting.rgb, formatting.name));
    }

    /** withParent(Style): what this style leaves unset comes from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}
