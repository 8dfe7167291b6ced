/*
 * Runs the /sort and /invsort commands through a TestServer started afresh in each test's
 * temporary folder and compares the printed output line by line, with colour codes stripped. Each
 * play call clears earlier output, so an assertion sees only what its own lines printed. The tests
 * cover the two menus, help and reload, inventory and hotbar sorting, the auto-sort switches, tab
 * completion, and the gates for console senders, disabled worlds and permissions.
 */
package nl.belmerel.chestsort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    /**
     * JUnit gives each test a new empty folder, so player settings and edited message files never
     * carry over.
     */
    @TempDir
    File dir;

    @Test
    void sortOpensTheSettingsMenuWithState() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            String menu = s.play("/sort", "show");
            assertTrue(menu.startsWith("view: Sort settings\n"));
            // Lore lines are joined by |, and the state reads Disabled because a player's
            // auto-sort flags are off until set.
            assertTrue(menu.contains("top 11: CHEST x1 name=Chest auto-sort lore=Sorts a container when you close it.|State: Disabled\n"));
            assertTrue(menu.contains("top 13: TRIPWIRE_HOOK x1 name=Hotkeys"));
            assertTrue(menu.contains("top 15: BARREL x1 name=Inventory auto-sort lore=Sorts your inventory when you close one.|State: Disabled\n"));
            // Unused menu slots such as 0 hold grey panes whose name is a single space.
            assertTrue(menu.contains("top 0: GRAY_STAINED_GLASS_PANE x1 name= \n"));
            // Switching inventory auto-sort on before the menu is reopened must show as Enabled on
            // the barrel.
            assertTrue(s.play("/invsort on", "/sort", "show").contains("State: Enabled\n"));
        }
    }

    @Test
    void sortHotkeysOpensTheHotkeysMenu() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            String menu = s.play("/sort hotkeys", "show");
            assertTrue(menu.startsWith("view: Hotkeys\n"));
            // With default settings, all nine hotkey buttons show as enabled, in lime.
            for (int slot : new int[] {10, 11, 12, 13, 14, 15, 16, 21, 22}) {
                assertTrue(menu.contains("top " + slot + ": LIME_CONCRETE x1 name="), "slot " + slot);
            }
            assertTrue(menu.contains("top 13: LIME_CONCRETE x1 name=Middle-click lore=Enabled| |Middle-click a slot to sort|"));
            assertTrue(menu.contains("matching items into it, except your hotbar.| |Click to toggle\n"));
            assertTrue(menu.contains("top 26: ARROW x1 name=Back lore=Back to the sort settings\n"));
        }
    }

    @Test
    void sortSubcommandsAndHelp() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            assertEquals("chat: /sort - open the sort settings\nchat: /sort on|off|toggle - sort containers when you close them\n"
                    + "chat: /sort hotkeys - choose your hotkeys\nchat: /sort reload - reload config, messages and categories\n", s.play("/sort what"));
            assertEquals("chat: Unknown command\n", s.play("/sortt"));

            // This replaces messagesEN.yml, which is read because the language defaults to EN,
            // with a file that holds only the first help line.
            Files.writeString(s.data("messagesEN.yml").toPath(), "sort:\n  help:\n    1: '&eonly one line'\n");
            // After the reload, sort.reloaded is no longer defined, so the key itself is printed.
            assertEquals("chat: sort.reloaded\n", s.play("/sort reload"));
            // The &e code is translated and then stripped by play, and the three missing help
            // lines print as their keys.
            assertEquals("chat: only one line\nchat: sort.help.2\nchat: sort.help.3\nchat: sort.help.4\n", s.play("/sort what"));
        }
    }

    @Test
    void invsortSortsInventoryOrHotbarAndSwitchesAutoSort() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            // Stone and swords go to hotbar slots 2 and 5 and to main-storage slots 20 and 30.
            // Each area is sorted on its own, with the sword first into slots 0 and 9 and the
            // stone into 1 and 10.
            s.play("give 2 STONE 5", "give 5 DIAMOND_SWORD", "give 20 STONE 5", "give 30 DIAMOND_SWORD");
            assertEquals("chat: Inventory sorted.\n", s.play("/invsort inventory"));
            assertEquals("chat: Hotbar sorted.\n", s.play("/invsort HOTBAR"));
            assertEquals("view: none\nplayer 0: DIAMOND_SWORD x1\nplayer 1: STONE x5\nplayer 9: DIAMOND_SWORD x1\nplayer 10: STONE x5\n", s.play("show"));

            assertEquals("chat: Inventory auto-sort is now on.\n", s.play("/invsort toggle"));
            assertEquals("chat: Inventory auto-sort is now off.\n", s.play("/invsort toggle"));
            assertEquals("chat: Inventory auto-sort is now on.\n", s.play("/invsort on"));
            assertEquals("chat: Inventory auto-sort is now off.\n", s.play("/invsort off"));
            String help = "chat: /invsort [inv|inventory] - sort your inventory\nchat: /invsort hotbar - sort your hotbar\n"
                    + "chat: /invsort toggle|on|off - sort your inventory whenever you close one\n";
            assertEquals(help, s.play("/invsort help"));
            // Any unknown subcommand falls back to the same help.
            assertEquals(help, s.play("/invsort nonsense"));
        }
    }

    @Test
    void invsortTabCompletion() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            assertEquals("tab: inv inventory hotbar toggle on off help\n", s.play("tab /invsort "));
            // Completion matches the typed prefix regardless of case, so IN offers only inv and
            // inventory.
            assertEquals("tab: inv inventory\n", s.play("tab /invsort IN"));
            assertEquals("tab: \n", s.play("tab /invsort on x"));
            // Without the inventory permission, no subcommand is offered.
            assertEquals("tab: \n", s.play("unperm chestsort.use.inventory", "tab /invsort "));
        }
    }

    @Test
    void gatesConsoleWorldsAndPermissions() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            assertEquals("console: Only players can use this command.\n", s.play("console /sort"));
            assertEquals("console: Only players can use this command.\n", s.play("console /invsort hotbar"));

            // With these entries, the player's world counts as disabled: the command answers with
            // a notice, and hitting the container does nothing.
            s.plugin().getConfig().set("disabled-worlds", List.of("nether", " WORLD "));
            assertEquals("chat: Sorting is disabled in this world.\n", s.play("/invsort"));
            s.play("put 0 STONE", "put 1 APPLE");
            assertEquals("", s.play("hit"));
            s.plugin().getConfig().set("disabled-worlds", List.of());

            // Without chestsort.use, the command is refused and hitting the container again does
            // nothing.
            assertEquals("chat: You do not have permission to do that.\n", s.play("unperm chestsort.use", "/sort"));
            assertEquals("", s.play("hit"));
            assertEquals("chat: You do not have permission to do that.\n", s.play("unperm chestsort.use.inventory", "/invsort"));
            // With use-permissions off, the removed permissions no longer matter, and both the
            // command and the container hit sort.
            s.plugin().getConfig().set("use-permissions", false);
            assertEquals("chat: Inventory sorted.\n", s.play("/invsort"));
            assertEquals("actionbar: Container sorted.\n", s.play("hit"));
        }
    }
}
