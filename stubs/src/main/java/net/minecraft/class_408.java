package net.minecraft;

/** Stand-in for Minecraft's ChatScreen: the chat box, vanilla limit 256; sending a line closes it. */
public class class_408 extends class_437 {
    /** chatField */
    protected class_342 field_2382;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
    }

    @Override
    protected void method_25426() {
        field_2382 = new class_342(field_22793, field_22789 - 4);
        field_2382.method_1880(256);
    }

    @Override
    public void method_25432() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        field_2382.method_25394(context);
    }

    /** sendMessage: the line, spaces normalised, goes as a command or as chat, then the chat closes. */
    public boolean method_44056(String chatText, boolean addToHistory) {
        chatText = chatText.trim().replaceAll("\\s+", " ");
        if (chatText.isEmpty()) return true;
        if (addToHistory) field_22787.field_1705.method_1743().method_1803(chatText);
        if (chatText.startsWith("/")) {
            field_22787.field_1724.field_3944.method_45730(chatText.substring(1));
        } else {
            field_22787.field_1724.field_3944.method_45729(chatText);
        }
        field_22787.method_1507(null);
        return true;
    }

    /** The stand-in game types text into the chat box. */
    public void type(String text) {
        field_2382.method_1852(text);
    }

    /** The stand-in game presses Enter. */
    public void pressEnter() {
        method_44056(field_2382.method_1882(), true);
    }
}
