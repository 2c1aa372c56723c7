/*
 * Starts a single game inside the test JVM before all tests, with Alex online and Steve an
 * operator. System.out is redirected into OUT, so take returns what was printed since its previous
 * call. The game, the working-directory config and the bypass file are shared by every test, so
 * tests call take before acting and undo the bypasses and config they change. Tests call the mod's
 * handlers directly to reach limits that typed lines cannot, and check both the printed output and
 * the return values.
 */
package com.jalvitor;

import static com.jalvitor.StandInGame.assertHas;
import static com.jalvitor.StandInGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvitor.client.ClientNetworkHandler;
import com.jalvitor.client.ClientPacketHandler;
import com.jalvitor.client.ReadMoreHandler;
import com.jalvitor.config.Config;
import com.jalvitor.network.ConfigSyncPacket;
import com.jalvitor.network.LongMessagePacket;
import com.jalvitor.server.ServerPacketHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.game.Game;

/**
 * Rules that no typed line reaches (the chat box holds 32500 characters at most, and the client
 * blocks what the server would refuse), on the stand-in game started in this JVM, without mixins.
 */
class InProcessRulesTest {
    /**
     * OUT collects all game output once System.out is swapped, and CONSOLE keeps the original
     * stream for restore.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final PrintStream CONSOLE = System.out;

    @BeforeAll
    static void start() throws Exception {
        // Set before the game starts so that the logger writes to System.out, which lets log lines
        // such as the unknown-packet report land in OUT.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        // The in-process game works in the JVM's working directory, so leftover files from an
        // earlier run would change the limits and bypasses.
        Files.deleteIfExists(Path.of("config/limitless.toml"));
        Files.deleteIfExists(Path.of("world/limitless_bypasses.json"));
        // Autoflush makes each println reach OUT immediately, before take reads it.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Game.start("--server", "modded", "--others", "Alex", "--ops", "Steve");
    }

    @AfterAll
    static void restore() {
        System.setOut(CONSOLE);
    }

    private static String take() {
        // Reading and then resetting means that each call returns only what was printed since the
        // previous call.
        String out = OUT.toString(StandardCharsets.UTF_8);
        OUT.reset();
        return out;
    }

    private static class_3222 player(String name) {
        return Game.server.method_3760().method_14566(name);
    }

    @Test
    void serverChecksTheHardCapBeforeTheLimitAndTheLimitBeforePermission() {
        take();
        // Steve passes the permission check (his 501 "c" goes through), yet 32501 is still refused
        // by the 32500 cap. Alex's 501 is refused by the 500 limit because Alex lacks the
        // permission.
        ClientNetworkHandler.sendToServer(new LongMessagePacket("a".repeat(32501)));
        ServerPacketHandler.handleLongMessage(player("Alex"), "b".repeat(501));
        ClientNetworkHandler.sendToServer(new LongMessagePacket("c".repeat(501)));
        String out = take();
        assertHas(out, "[chat] {red}Messages over 32500 characters are refused.", "[Alex] {red}Your message is over the limit of 500 characters.",
                "[Alex] <Steve> ccc");
        assertFalse(out.contains("<Steve> aaa") || out.contains("<Alex> bbb"), out);
    }

    @Test
    void emptyPermissionMinusOneAndSingleplayerLiftTheLimit() throws Exception {
        // Each write replaces the file and Config.load re-reads it. An empty permission lets Alex
        // through, -1 lifts the limit even when nobody holds the permission, and the last write
        // restores the 500 limit for the tests that follow.
        Files.writeString(Path.of("config/limitless.toml"), "[server]\npermission_required = \"\"");
        Config.load();
        ServerPacketHandler.handleLongMessage(player("Alex"), "d".repeat(501));
        Files.writeString(Path.of("config/limitless.toml"), "[server]\nmax_chat_length = -1\npermission_required = \"x\"");
        Config.load();
        ServerPacketHandler.handleLongMessage(player("Alex"), "e".repeat(501));
        Files.writeString(Path.of("config/limitless.toml"), "[server]\nmax_chat_length = 500");
        Config.load();
        // A separate server is built here so that its own host, Host, sends 501 characters under
        // the 500 limit and is still accepted.
        MinecraftServer integrated = new MinecraftServer(true, "Host", false, Set.of());
        ServerPacketHandler.handleLongMessage(integrated.connect("Host", null), "f".repeat(501));
        assertHas(take(), "[Alex] <Alex> ddd", "[Alex] <Alex> eee", "[Host] <Host> fff");
    }

    @Test
    void clientRefusesOver32500EvenWithABypass() {
        // Even with a bypass, 32501 characters are blocked on the client. The bypass is revoked
        // before checking the output, so later tests see no bypass.
        Game.play("!console /limitless bypass Steve");
        take();
        assertTrue(ClientPacketHandler.onSendMessage("g".repeat(32501), false));
        Game.play("!console /limitless unbypass Steve");
        assertHas(take(), "[chat] {red}Messages over 32500 characters cannot be sent.");
    }

    @Test
    void s9ServerCancelDropsTheClientsQueue() {
        take();
        // Of 600 queued characters, only one part reaches Alex: the server's /limitless cancel
        // empties the client's queue before 60 ticks could send the rest.
        ClientPacketHandler.queueMessage("h".repeat(600));
        Game.play("/limitless cancel");
        Game.play("!tick 60");
        String out = take();
        assertEquals(1, count(out, "[Alex] <Steve> h"), out);
        assertFalse(out.contains("Unknown"), out);
    }

    @Test
    void c8UnknownPacketIsLoggedAndDropped() {
        // The buffer holding only 9 is logged as an unknown discriminator and dropped. The sync
        // packet that follows still applies, so the command limit becomes 43.
        class_2540 sync = PacketByteBufs.create();
        ConfigSyncPacket.encode(new ConfigSyncPacket(42, 43, false), sync);
        ClientPlayNetworking.receive(Game.client.method_1562(), JalviTor.CHANNEL_ID, PacketByteBufs.create().method_10804(9));
        ClientPlayNetworking.receive(Game.client.method_1562(), JalviTor.CHANNEL_ID, sync);
        assertHas(take(), "[JalviTor] Unknown packet discriminator 9 on client");
        assertEquals(43, ClientPacketHandler.effectiveMaxLength(true));
    }

    @Test
    void c9KeepsTheLast100LongMessages() {
        // 101 messages of 257 characters are each folded. The id is the text after
        // "/limitless_readmore " in the Read more command. Only the last 100 are kept, so ids[0]
        // opens nothing while ids[100] opens a 1-page book.
        String[] ids = new String[101];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ReadMoreHandler.processMessage(class_2561.method_43470("i".repeat(257))).method_27658((style, string) ->
                    style.method_10970() == null ? Optional.<String>empty() : Optional.of(style.method_10970().method_10844()), class_2583.field_24360)
                    .orElseThrow().substring("/limitless_readmore ".length());
        }
        take();
        ReadMoreHandler.openBook(ids[0]);
        assertFalse(take().contains("[book]"));
        ReadMoreHandler.openBook(ids[100]);
        assertHas(take(), "[book] page 1/1: iiiiiiiiiiiiiiiiiii");
    }
}
