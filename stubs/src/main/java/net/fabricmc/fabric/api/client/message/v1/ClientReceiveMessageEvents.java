package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

/** Stand-in for Fabric API's ClientReceiveMessageEvents. */
public final class ClientReceiveMessageEvents {
    /** Each listener may replace a game message before the chat shows it. */
    public static final Event<ModifyGame> MODIFY_GAME = new Event<>();

    private ClientReceiveMessageEvents() {}

    @FunctionalInterface
    public interface ModifyGame {
        class_2561 modifyReceivedGameMessage(class_2561 message, boolean overlay);
    }
}
