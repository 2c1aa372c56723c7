package net.minecraft;

/** Stand-in for Minecraft's ClickEvent: an action and its value. */
public record class_2558(class_2559 action, String value) {
    /** getAction() */
    public class_2559 method_10845() {
        return action;
    }

    /** getValue() */
    public String method_10844() {
        return value;
    }

    /** Stand-in for ClickEvent.Action. */
    public enum class_2559 {
        field_11746("open_file"),
        field_11750("run_command");

        private final String name;

        class_2559(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
