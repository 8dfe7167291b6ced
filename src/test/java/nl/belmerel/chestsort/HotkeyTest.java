/*
 * Checks the hotkeys that sort or move items while a chest is open: clicks on slots, clicks
 * outside the window, hitting the container block, and sorting on close. The shared fixtures put
 * the same unsorted stone and sword stacks into the chest, main storage or hotbar. Each expected
 * result puts the sword first and merges the stone stacks of 5 and 3 into one of 8. Every click
 * prints whether the plug-in cancelled the event or let it through.
 */
package nl.belmerel.chestsort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Raw slots with the chest open: 0-26 the chest, 27-53 main storage 9-35, 54-62 the hotbar. */
class HotkeyTest {

    private static final String[] CHEST = {"put 0 STONE 5", "put 1 DIAMOND_SWORD", "put 2 STONE 3"};
    private static final String[] MAIN = {"give 20 STONE 5", "give 25 DIAMOND_SWORD", "give 30 STONE 3"};
    private static final String[] HOTBAR = {"give 3 STONE 5", "give 5 DIAMOND_SWORD", "give 6 STONE 3"};
    private static final String CHEST_SORTED = "top 0: DIAMOND_SWORD x1\ntop 1: STONE x8\n";
    private static final String MAIN_SORTED = "player 9: DIAMOND_SWORD x1\nplayer 10: STONE x8\n";
    private static final String HOTBAR_SORTED = "player 0: DIAMOND_SWORD x1\nplayer 1: STONE x8\n";

    @TempDir
    File dir;

    @Test
    void middleAndShiftClicksSortContainerMainInventoryAndHotbar() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            s.play(CHEST);
            // Middle-clicking a filled chest slot sorts the chest and cancels the click.
            assertEquals("event: cancelled\n", s.play("open", "click 0 MIDDLE"));
            assertTrue(s.play("show").contains(CHEST_SORTED));
            s.play(MAIN);
            // Raw 27 is the empty main-storage slot 9, so shift-clicking it sorts main storage.
            assertEquals("event: cancelled\n", s.play("click 27 SHIFT_LEFT"));
            assertTrue(s.play("show").contains(MAIN_SORTED));
            s.play(HOTBAR);
            // Raw 57 is hotbar slot 3, which holds stone, so the shift-click is left alone. Raw
            // 54, the empty hotbar slot 0, sorts the hotbar.
            assertEquals("event: allowed\n", s.play("click 57 SHIFT_RIGHT"));
            assertEquals("event: cancelled\n", s.play("click 54 SHIFT_RIGHT"));
            assertTrue(s.play("show").contains(HOTBAR_SORTED));
        }
    }

    @Test
    void doubleClicksOnEmptySlotsSort() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            s.play(CHEST);
            assertEquals("event: cancelled\n", s.play("open", "click 10 DOUBLE_CLICK"));
            assertTrue(s.play("show").contains(CHEST_SORTED));
            s.play(HOTBAR);
            // Left clicks on two different empty slots, 54 then 55, leave the hotbar unsorted. A
            // second click on 55 counts as a double click and sorts it.
            assertEquals("event: allowed\n", s.play("click 54 LEFT"));
            assertEquals("event: allowed\n", s.play("click 55 LEFT"));
            assertTrue(s.play("show").contains("player 3: STONE x5\n"));
            assertEquals("event: cancelled\n", s.play("click 55 LEFT"));
            assertTrue(s.play("show").contains(HOTBAR_SORTED));
        }
    }

    @Test
    void hotkeysFollowConfigPlayerDefaultAndInventoryPermission() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            s.play(CHEST);
            s.play(MAIN);
            // With the hotkey off in config, the click goes through and nothing is sorted.
            s.plugin().getConfig().set("hotkeys.middle-click", false);
            assertEquals("event: allowed\n", s.play("open", "click 0 MIDDLE"));
            // A player who has not set a hotkey takes enabled-by-default, so turning that off
            // disables the double click too.
            s.plugin().getConfig().set("hotkeys.enabled-by-default", false);
            assertEquals("event: allowed\n", s.play("click 10 DOUBLE_CLICK"));
            s.plugin().getConfig().set("hotkeys.enabled-by-default", true);
            // Without the inventory permission, the shift-click is still cancelled but main
            // storage stays as it was.
            assertEquals("event: cancelled\n", s.play("unperm chestsort.use.inventory", "click 27 SHIFT_LEFT"));
            String shown = s.play("show");
            assertTrue(shown.contains("top 0: STONE x5\n"));
            assertTrue(shown.contains("player 20: STONE x5\n"));
        }
    }

    @Test
    void outsideClicksMoveItemsInAndOut() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            s.play("put 0 STONE 10", "give 0 STONE 3", "give 9 STONE 5", "give 10 APPLE 2", "open");
            // Slot -999 is outside the window. The first left-click moves only the main-storage
            // stone, which matches the chest, so 10 and 5 make 15. The apples follow on the second
            // click, and the hotbar stone stays.
            assertEquals("event: cancelled\n", s.play("click -999 LEFT"));
            assertEquals("view: Chest\ntop 0: STONE x15\nplayer 0: STONE x3\nplayer 10: APPLE x2\n", s.play("show"));
            s.play("click -999 LEFT");
            assertEquals("view: Chest\ntop 0: STONE x15\ntop 1: APPLE x2\nplayer 0: STONE x3\n", s.play("show"));
            // Right-clicks move items back out the same way: first the stone, merging 15 into the
            // hotbar's 3 to make 18, then the apples.
            s.play("click -999 RIGHT");
            assertEquals("view: Chest\ntop 1: APPLE x2\nplayer 0: STONE x18\n", s.play("show"));
            s.play("click -999 RIGHT");
            assertEquals("view: Chest\nplayer 0: STONE x18\nplayer 1: APPLE x2\n", s.play("show"));

            // With the hotbar no longer ignored, two left-clicks carry everything, the hotbar
            // included, into the chest.
            s.plugin().getConfig().set("sorting.ignore-hotbar-on-transfer", false);
            s.play("click -999 LEFT", "click -999 LEFT");
            assertEquals("view: Chest\ntop 0: STONE x18\ntop 1: APPLE x2\n", s.play("show"));
        }
    }

    @Test
    void leftClickOnTheContainerBlockSortsIt() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            s.play(CHEST);
            s.plugin().getConfig().set("hotkeys.left-click-container", false);
            assertEquals("", s.play("hit"));
            s.plugin().getConfig().set("hotkeys.left-click-container", true);
            // Slot 14 of the hotkeys menu switches this hotkey for the player. While it is off,
            // hitting the chest does nothing.
            s.play("/sort hotkeys", "click 14 LEFT", "close");
            assertEquals("", s.play("hit"));
            s.play("/sort hotkeys", "click 14 LEFT", "close");
            assertEquals("actionbar: Container sorted.\n", s.play("hit"));
            assertTrue(s.play("open", "show").contains(CHEST_SORTED));
        }
    }

    @Test
    void closingSortsTheContainerAndInventoryWhenAutoSortIsOn() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            s.play(CHEST);
            s.play(MAIN);
            // With both auto-sorts off, closing changes nothing. With /sort on, closing sorts only
            // the chest, and /invsort on adds main storage.
            String shown = s.play("open", "close", "open", "show");
            assertTrue(shown.contains("top 0: STONE x5\n") && shown.contains("player 20: STONE x5\n"));
            shown = s.play("/sort on", "close", "open", "show");
            assertTrue(shown.contains(CHEST_SORTED) && shown.contains("player 20: STONE x5\n"));
            assertTrue(s.play("/invsort on", "close", "show").contains(MAIN_SORTED));
        }
    }
}
