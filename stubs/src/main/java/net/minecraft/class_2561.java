package net.minecraft;

/** Stand-in for Minecraft's Text: literal or translatable text with a style and appended siblings. */
public interface class_2561 extends class_5348 {
    /** Text.translatable(key) */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** Text.translatable(key, args): each %s of the translation is filled with the next argument. */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    /** Text.literal(string) */
    static class_5250 method_43470(String string) {
        return new class_5250(string, null, null);
    }

    /** Text.empty() */
    static class_5250 method_43473() {
        return method_43470("");
    }

    /** copy() */
    class_5250 method_27661();
}
