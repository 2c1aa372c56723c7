package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_310;
import net.minecraft.class_7157;

/** Stand-in for Fabric API's ClientCommandManager: the client's own command tree. */
public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    private ClientCommandManager() {}

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** A new tree, built by ClientCommandRegistrationCallback's listeners, when the client joins a world. */
    public static void rebuild() {
        dispatcher = new CommandDispatcher<>();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, new class_7157());
        }
    }

    /** Runs the command when the client tree knows it and its requirements pass; false sends it on to the server. */
    public static boolean execute(String command) {
        try {
            dispatcher.execute(command, message -> class_310.method_1551().field_1705.method_1743().method_1812(message));
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }
}
