/*
 * Runs each client behaviour in a new game process through StandInGame.play and checks the printed
 * transcript for exact screen, chat and book lines. The options pick a server with or without the
 * mod. config rewrites limitless.toml before the next play, so each play in a test reads the
 * config written last. Lines typed with !type are only checked through what the chat box draws,
 * while plain lines are sent. mark lines bracket stretches of output that between then cuts out.
 */
package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The client's jobs (C1-C10), each played in the stand-in game. */
class ClientJobsTest extends StandInGame {
    /**
     * 256 + 256 + 88 = 600 characters, so a server without the mod gets it as three messages of
     * exactly 256, 256 and 88 (c4), and the counter shows "600/32500 (3 Msgs)".
     */
    static final String CHUNKS = "a".repeat(256) + "b".repeat(256) + "c".repeat(88);

    @Test
    void c1ChatBoxTakesLongInputAndDrawsTheCounter() throws Exception {
        // A300 is 300 characters, under the modded default limit of 500, so the counter reads
        // 300/500 in plain grey and the box has a single colour run.
        assertHas(play("--server modded", "!type " + A300), "[screen] box from 248: #E0E0E0x52", "[screen] draw \"300/500\" #A0A0A0 at 268,216");
    }

    @Test
    void c1CounterFollowsTheModeAndTheContext() throws Exception {
        // On a server without the mod, "/abc" counts 4 against the 256 command limit. "/" + A300
        // is 301 and is blocked in red. The 600 characters of CHUNKS are measured against 32500
        // because chat is split into 3 messages.
        String out = play("--server vanilla", "!type /abc", "!type /" + A300, "!type " + CHUNKS);
        assertHas(out, "draw \"4/256\" #A0A0A0", "draw \"301/256 [Blocked]\" #FF5555", "draw \"600/32500 (3 Msgs)\" #A0A0A0");

        // With chat unlimited and long commands off, "hello" must draw no counter, and the
        // 301-character command is over 256, so the count of 1 is that red counter alone.
        config("[server]", "max_chat_length = -1", "enable_long_commands = false", "[client]", "show_character_counter = only_when_exceeded");
        out = play("--server modded", "!type hello", "!type /" + A300);
        assertHas(out, "draw \"301/256 [Blocked]\" #FF5555");
        assertEquals(1, count(out, "draw \""), out);

        // config replaces the whole file, so only this key is set, and the upper-case NEVER must
        // hide even a 600-character counter.
        config("[client]", "show_character_counter = NEVER");
        assertFalse(play("--server modded", "!type " + CHUNKS).contains("draw \""));

        config("[server]", "max_chat_length = -1");
        // A limit of -1 is shown as "Unlimited" after the slash.
        assertHas(play("--server modded", "!type hello"), "draw \"5/Unlimited\" #A0A0A0");
    }

    @Test
    void c2ColoursWhatIsPastTheLimit() throws Exception {
        // 520 characters against a limit of 500 leave 20 past the limit, and the box ends with a
        // red run of 20.
        assertHas(play("--server modded", "!type " + "a".repeat(520)), "[screen] box from 468: #E0E0E0x32 #FF5555x20");
    }

    @Test
    void c2WithoutTheModColoursChunksAndLongCommands() throws Exception {
        // Without the mod, chat past 256 gets a yellow run because it will be split, while a
        // 301-character command gets a red run because it cannot be sent.
        String out = play("--server vanilla", "!type " + A300, "!type /" + A300);
        assertHas(out, "[screen] box from 248: #FFFFFFx8 #DDCC55x44", "[screen] box from 249: #E0E0E0x7 #FF5555x45");
    }

    @Test
    void c3BlocksOverTheLimitAndSendsShortChatTheNormalWay() throws Exception {
        // CHUNKS (600) is over the 500 limit, so the client refuses it and keeps the chat open,
        // and Alex never receives an "a" line; "hello" still reaches Alex.
        String out = play("--server modded --others Alex", CHUNKS, "hello");
        assertHas(out, "[chat] {red}Message over this server's length limit: not sent.\n[screen] the chat stays open",
                "[Alex] <Steve> hello");
        assertFalse(out.contains("[Alex] <Steve> a"), out);
    }

    @Test
    void c4ChunksLongChatForAServerWithoutTheMod() throws Exception {
        // A mark prints "[game] NAME is not online", which gives between its boundaries. The first
        // chunk is sent at once. Nothing follows for 24 ticks, the second chunk arrives on tick 25
        // (the default delay) and the third by tick 50. The 301-character command is then blocked
        // on the client, and the absence of "refused" shows the server never got it.
        String out = play("--server vanilla --others Alex", mark("S"), CHUNKS, mark("T0"), "!tick 24", mark("T24"), "!tick 1", mark("T25"),
                "!tick 25", mark("T50"), "/" + A300);
        assertHas(between(out, "S", "T0"), "[Alex] <Steve> " + "a".repeat(256) + "\n");
        assertFalse(between(out, "T0", "T24").contains("[Alex]"), out);
        assertHas(between(out, "T24", "T25"), "[Alex] <Steve> " + "b".repeat(256) + "\n");
        assertHas(between(out, "T25", "T50"), "[Alex] <Steve> " + "c".repeat(88) + "\n");
        assertHas(out, "[chat] {red}Command over this server's length limit: not sent.");
        assertFalse(out.contains("refused"), out);
    }

    @Test
    void c5CancelDropsTheQueuedChunks() throws Exception {
        // The first cancel finds an empty queue. CHUNKS sends one part and queues 2, which gives
        // the plural message. A300 sends 256 and queues 1, which gives the singular. After 60
        // ticks, only the two parts sent at once appear.
        String out = play("--server vanilla", "/limitless cancel", CHUNKS, "/limitless cancel", A300, "/limitless cancel", "!tick 60");
        assertHas(out, "[chat] {yellow}No queued messages to cancel (this server does not have the mod).",
                "[chat] {green}Cancelled 2 queued messages.", "[chat] {green}Cancelled 1 queued message.");
        assertEquals(2, count(out, "[chat] <Steve> "), out);
    }

    @Test
    void c6ClientCommandTreeShowsTheConfigLink() throws Exception {
        // The doubled space must still reach the client's config command, and no "Unknown" reply
        // may come from the server. toRealPath is used because the link holds the resolved
        // absolute path.
        String out = play("--server vanilla", "/limitless  config");
        assertHas(out, "[chat] Limitless Chat is ready. Its settings: {#00FFFF,underlined,open_file=" + dir.toRealPath() + "/config/limitless.toml}limitless.toml");
        assertFalse(out.contains("Unknown"), out);
    }

    @Test
    void c7WelcomesOnceAndHintsOnAServerWithoutTheMod() throws Exception {
        // The welcome comes on the first tick. The hint comes only on the 100th tick, with no chat
        // from tick 2 to 99. welcome_message_shown is then saved, so a later play on a modded
        // server prints no chat in 150 ticks.
        String out = play("--server vanilla", "!tick 1", mark("T1"), "!tick 98", mark("T99"), "!tick 1", mark("T100"));
        assertHas(out, "[chat] Limitless Chat is ready.");
        assertFalse(between(out, "T1", "T99").contains("[chat]"), out);
        assertHas(between(out, "T99", "T100"), "[chat] {yellow}This server does not have Limitless Chat");
        assertHas(read("config/limitless.toml"), "welcome_message_shown = true");
        assertFalse(play("--server modded", "!tick 150").contains("[chat]"));
    }

    @Test
    void c9FoldsLongMessagesAndOpensThemInABook() throws Exception {
        // The fold keeps 12 characters and adds a Read more run that runs /limitless_readmore with
        // an id. !click opens the book, which splits the 300 characters into 13 groups of 19 (247)
        // on page 1 and 19 + 19 + 15 (53) on page 2.
        String out = play("--server modded", A300, "!click");
        assertHas(out, "[chat] <Steve> " + "a".repeat(12) + "{#00AA00,italic}... [{#55FF55,bold,italic,underlined,run_command=/limitless_readmore ",
                "}Read more{#00AA00,italic}]\n", "[book] page 1/2: <Steve>" + " | aaaaaaaaaaaaaaaaaaa".repeat(13) + "\n",
                "[book] page 2/2: aaaaaaaaaaaaaaaaaaa | aaaaaaaaaaaaaaaaaaa | aaaaaaaaaaaaaaa\n");
    }

    @Test
    void c10LeavingDropsTheQueue() throws Exception {
        // Restarting drops the two queued parts, so 60 ticks later only the first part has been
        // sent.
        assertEquals(1, count(play("--server vanilla", CHUNKS, "!restart", "!tick 60"), "[chat] <Steve> "));
    }
}
