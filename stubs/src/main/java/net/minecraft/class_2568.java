package net.minecraft;

/** Stand-in for Minecraft's HoverEvent: an action and what it shows. */
public class class_2568 {
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        return contents instanceof class_5348 text ? text.getString() : String.valueOf(contents);
    }

    /** Stand-in for HoverEvent.Action. */
    public static final class class_5247<T> {
        /** SHOW_TEXT */
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
