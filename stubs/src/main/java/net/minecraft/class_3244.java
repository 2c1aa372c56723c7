package net.minecraft;

/** Stand-in for Minecraft's ServerPlayNetworkHandler: the server's side of one player's connection. */
public class class_3244 {
    public final class_3222 player;
    /** The client's side, or null for a player that has no client here. */
    public final class_634 client;

    public class_3244(class_3222 player, class_634 client) {
        this.player = player;
        this.client = client;
    }

    /** getPlayer */
    public class_3222 method_32311() {
        return player;
    }

    /** A chat message: refused over 256 characters, else every player gets it as chat. */
    public void onChatMessage(String message) {
        if (message.length() > 256) {
            player.method_7353(class_2561.method_43470("Chat message refused: " + message.length() + " characters, over 256").method_27692(class_124.field_1061), false);
            return;
        }
        class_2561 chat = class_2561.method_43469("chat.type.text", player.method_5476(), message);
        player.method_5682().method_43496(chat);
        for (class_3222 other : player.method_5682().method_3760().method_14571()) other.deliver(chat, false);
    }

    /** A command, run as this player. */
    public void onCommandExecution(String command) {
        player.method_5682().method_3734().method_44252(player.method_5671(), command);
    }
}
