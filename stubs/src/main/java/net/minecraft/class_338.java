package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.game.Out;

/** Stand-in for Minecraft's ChatHud: prints each message it shows and keeps the sent-message history. */
public class class_338 {
    private final List<class_2561> messages = new ArrayList<>();
    private final List<String> history = new ArrayList<>();

    /** addMessage */
    public void method_1812(class_2561 message) {
        messages.add(message);
        Out.line("chat", message);
    }

    /** addToMessageHistory */
    public void method_1803(String message) {
        history.add(message);
    }

    /** The messages shown, oldest first. */
    public List<class_2561> messages() {
        return messages;
    }
}
