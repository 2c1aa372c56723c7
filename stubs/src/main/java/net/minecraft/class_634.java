package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

/** Stand-in for Minecraft's ClientPlayNetworkHandler: the client's side of the connection. */
public class class_634 {
    /** The server's side of this connection. */
    public class_3244 connection;

    /** sendChatMessage */
    public void method_45729(String message) {
        connection.onChatMessage(message);
    }

    /** sendChatCommand: Fabric API runs a command its client tree knows; any other goes to the server. */
    public void method_45730(String command) {
        if (!ClientCommandManager.execute(command)) connection.onCommandExecution(command);
    }

    /** A message from the server; a game message passes through Fabric API's MODIFY_GAME before the chat shows it. */
    public void receive(class_2561 message, boolean gameMessage) {
        if (gameMessage) {
            for (ClientReceiveMessageEvents.ModifyGame listener : ClientReceiveMessageEvents.MODIFY_GAME.listeners()) {
                message = listener.modifyReceivedGameMessage(message, false);
            }
        }
        class_310.method_1551().field_1705.method_1743().method_1812(message);
    }
}
