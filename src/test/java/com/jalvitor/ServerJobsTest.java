/*
 * Checks the server behaviour the same way ClientJobsTest does: each play starts a new game
 * process in the test's temporary directory, with config and bypass files written before it and
 * read back after it. STEVE_ID is the offline-mode UUID for the name Steve, so a bypass file keyed
 * by it matches the joining player. GRANTED is the grant line sent to operators and the console,
 * and NOTICE is the private line the grantee gets.
 */
package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The server's jobs (S1-S9), each played in the stand-in game. */
class ServerJobsTest extends StandInGame {
    static final String GRANTED = "{gray,italic}[Server: granted Steve a length bypass]";
    static final String NOTICE = "[chat] {green}You may now send messages and commands of any length.";

    @Test
    void s1WritesTheDefaultsAndDeletesTheLegacyJson() throws Exception {
        // The legacy JSON must be gone after one start, and !quit ends the game once the defaults
        // have been written, each key indented by a tab.
        write("config/limitless.json", "{}");
        play("--server modded", "!quit");
        assertFalse(Files.exists(dir.resolve("config/limitless.json")));
        assertHas(read("config/limitless.toml"), "[server]\n", "\tmax_chat_length = 500\n", "\tmax_command_length = 32500\n",
                "\tenable_long_commands = true\n", "\tpermission_required = \"limitless.bypass\"\n", "[client]\n",
                "\tclient_tick_delay = 25\n", "\tshow_character_counter = \"ALWAYS\"\n", "\twelcome_message_shown = false");
    }

    @Test
    void s1ReadsKeysResetsBadValuesAndRewritesTheLayout() throws Exception {
        // Section names and keys match regardless of case, so [SERVER] Max_Chat_Length gives 10.
        // "abc", 201 and "sometimes" fall back to 32500, 25 and ALWAYS, while "yes" is saved as
        // false. The comment and the unknown key are not written back.
        config("# mine", "max_chat_length = 7", "[SERVER]", "Max_Chat_Length = 10", "max_command_length = abc",
                "enable_long_commands = yes", "permission_required = 'ops=all'", "unknown = 1", "[client]",
                "client_tick_delay = 201", "show_character_counter = \"sometimes\"");
        String out = play("--server modded", "!type hello world");
        // "hello world" is 11 characters against the limit of 10, which turns the counter red.
        assertHas(out, "[screen] draw \"11/10\" #FF5555");
        String toml = read("config/limitless.toml");
        assertHas(toml, "\tmax_chat_length = 10\n", "\tmax_command_length = 32500\n", "\tenable_long_commands = false\n",
                "\tpermission_required = \"ops=all\"\n", "\tclient_tick_delay = 25\n", "\tshow_character_counter = \"ALWAYS\"\n");
        assertFalse(toml.contains("mine") || toml.contains("unknown"), toml);
    }

    @Test
    void s2JoinSyncsTheLimitsAndTellsABypassHolder() throws Exception {
        assertHas(play("--server modded", "!type hi"), "[screen] draw \"2/500\" #A0A0A0");
        // Steve's id in the bypass file makes the join send him NOTICE and a 32500 limit, while
        // Alex, who has no bypass, gets no green line.
        write("world/limitless_bypasses.json", "{\"" + STEVE_ID + "\": \"Steve\"}");
        String out = play("--server modded --others Alex", "!type hi");
        assertHas(out, NOTICE, "[screen] draw \"2/32500\" #A0A0A0");
        assertFalse(out.contains("[Alex] {green}"), out);
    }

    @Test
    void s3LongChatGoesOverTheChannelToEveryPlayer() throws Exception {
        // A 300-character chat, over 256, arrives whole at Alex and at the console.
        String out = play("--server modded --others Alex", A300);
        assertHas(out, "[Alex] <Steve> " + A300 + "\n", "[console] <Steve> " + A300 + "\n");
    }

    @Test
    void s4LongCommandRunsAsThePlayer() throws Exception {
        // The command is 318 characters long and still runs as Steve, as its own "not online"
        // reply for the 300-x name shows.
        assertHas(play("--server singleplayer", "/limitless bypass " + "x".repeat(300)), "[chat] {red}That player is not online.");
    }

    @Test
    void s4LongCommandsCanBeDisabled() throws Exception {
        // With long commands disabled, the same command is refused before it runs, so no "not
        // online" reply appears.
        config("[server]", "enable_long_commands = false");
        String out = play("--server singleplayer", "/limitless bypass " + "x".repeat(300));
        assertHas(out, "[chat] {red}Commands over 256 characters are disabled on this server.");
        assertFalse(out.contains("not online"), out);
    }

    @Test
    void s5ConfigCommandAnswersPlayersAndRefusesTheConsole() throws Exception {
        // Alex, who is not an operator, gets the link with the relative path. The console gets a
        // refusal.
        String out = play("--server modded --others Alex", "!as Alex /limitless config", "!console /limitless config");
        assertHas(out, "[Alex] Limitless Chat is ready. Its settings: {#00FFFF,underlined,open_file=config/limitless.toml}limitless.toml",
                "[console] {red}Only a player can use this command.");
    }

    @Test
    void s6ConsoleGrantsABypass() throws Exception {
        // The lower-case name still finds Steve. The grant line goes to the operator Alex and the
        // console but not to Bob, and the file stores the name as "Steve".
        String out = play("--server modded --others Alex,Bob --ops Alex", "!console /limitless bypass steve");
        assertHas(out, NOTICE, "[Alex] " + GRANTED, "[console] " + GRANTED);
        assertFalse(out.contains("[Bob] {gray"), out);
        assertHas(read("world/limitless_bypasses.json"), "\"" + STEVE_ID + "\": \"Steve\"");
    }

    @Test
    void s6AndS7RefuseWhatTheRulesForbid() throws Exception {
        // Nobody gets "not online" for both bypass and unbypass. For Alex, who is not an operator,
        // the bypass node fails its requirement, so the dispatcher answers as if the command were
        // unknown. A second grant is refused.
        String out = play("--server modded --others Alex", "!console /limitless bypass Nobody", "!console /limitless unbypass Nobody",
                "!as Alex /limitless bypass Steve", "!console /limitless bypass Steve", "!console /limitless bypass Steve");
        assertHas(out, "[console] {red}That player is not online.", "[Alex] {red}Unknown or incomplete command: limitless bypass Steve",
                "[console] {red}Steve already has a length bypass.");
        assertEquals(2, count(out, "[console] {red}That player is not online."), out);

        // On a world not open to LAN, a grant is refused. Steve, the host, can neither grant nor
        // revoke a bypass for himself.
        out = play("--server singleplayer --others Alex", "/limitless bypass Alex", "/limitless bypass Steve", "/limitless unbypass Steve");
        assertHas(out, "[chat] {red}Open the world to LAN before granting a bypass.");
        assertEquals(2, count(out, "[chat] {red}You cannot target yourself."), out);

        // Once the world is open to LAN, the grant works, and the grantor is named Steve instead
        // of Server.
        assertHas(play("--server singleplayer --lan --others Alex", "/limitless bypass Alex"), "[console] {gray,italic}[Steve: granted Alex a length bypass]");

        // When both limits are -1, a grant is refused because it would change nothing.
        config("[server]", "max_chat_length = -1", "max_command_length = -1");
        assertHas(play("--server modded", "!console /limitless bypass Steve"), "[console] {red}Both limits are unlimited (-1): no bypass is needed.");
    }

    @Test
    void s7ConsoleRevokesABypass() throws Exception {
        // A revoke tells Steve, the operator Alex and the console. A second revoke finds no
        // bypass, and the file no longer holds Steve's id.
        String out = play("--server modded --others Alex --ops Alex", "!console /limitless bypass Steve",
                "!console /limitless unbypass Steve", "!console /limitless unbypass Steve");
        assertHas(out, "[chat] {red}Your length bypass was revoked.", "[Alex] {gray,italic}[Server: revoked the length bypass of Steve]",
                "[console] {gray,italic}[Server: revoked the length bypass of Steve]", "[console] {red}Steve has no length bypass.");
        assertFalse(read("world/limitless_bypasses.json").contains(STEVE_ID));
    }

    @Test
    void s8BypassesOutliveARestart() throws Exception {
        // NOTICE appears once on the grant and once on rejoining after the restart, and the
        // reloaded bypass sets the 32500 limit.
        String out = play("--server modded", "!console /limitless bypass Steve", "!restart", "!type hi");
        assertEquals(2, count(out, NOTICE), out);
        assertHas(out, "Loaded 1 bypassed players", "[screen] draw \"2/32500\"");
    }

    @Test
    void s8SkipsABadKeyAndUpdatesARenamedPlayer() throws Exception {
        // An invalid key is skipped with a log line. The valid entry, stored under a stale name,
        // is rewritten with the current name "Steve".
        write("world/limitless_bypasses.json", "{\"not-a-uuid\": \"X\", \"" + STEVE_ID + "\": \"OldSteve\"}");
        assertHas(play("--server modded", "!quit"), "Skipping invalid UUID in bypass file: not-a-uuid", NOTICE);
        String file = read("world/limitless_bypasses.json");
        assertTrue(file.contains("\"" + STEVE_ID + "\": \"Steve\"") && !file.contains("OldSteve"), file);
    }

    @Test
    void s9CancelIsAServerCommandForPlayers() throws Exception {
        // Both players can run cancel without an unknown-command reply, and the console is
        // refused.
        String out = play("--server modded --others Alex", "/limitless cancel", "!as Alex /limitless cancel", "!console /limitless cancel");
        assertFalse(out.contains("Unknown"), out);
        assertHas(out, "[console] {red}Only a player can use this command.");
    }
}
