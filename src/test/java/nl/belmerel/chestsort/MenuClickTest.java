/*
 * Checks that clicks in the settings and hotkeys menus switch the player's settings or move
 * between the two menus. Any click or drag that could move an item into or out of a menu is
 * cancelled.
 */
package nl.belmerel.chestsort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuClickTest {

    @TempDir
    File dir;

    @Test
    void settingsMenuClicksToggleAutoSortAndOpenHotkeysAndNothingMoves() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            s.play("/sort");
            // Clicking the chest item at slot 11 switches chest auto-sort on, and its lore shows
            // this at once.
            assertEquals("event: cancelled\n", s.play("click 11 LEFT"));
            assertTrue(s.play("show").contains("top 11: CHEST x1 name=Chest auto-sort lore=Sorts a container when you close it.|State: Enabled\n"));
            s.play("click 15 LEFT");
            assertTrue(s.play("show").contains("top 15: BARREL x1 name=Inventory auto-sort lore=Sorts your inventory when you close one.|State: Enabled\n"));

            assertEquals("event: cancelled\n", s.play("click 4 RIGHT"));
            // Raw slot 40 is in the player's own inventory. A plain click, or a drag that stays
            // there, is allowed, while shift-clicks, double clicks and drags reaching menu slot 5
            // are cancelled.
            assertEquals("event: cancelled\n", s.play("click 40 SHIFT_LEFT"));
            assertEquals("event: cancelled\n", s.play("click 40 DOUBLE_CLICK"));
            assertEquals("event: allowed\n", s.play("click 40 LEFT"));
            assertEquals("event: cancelled\n", s.play("drag 40 5"));
            assertEquals("event: allowed\n", s.play("drag 40 41"));

            assertTrue(s.play("click 13 LEFT", "show").startsWith("event: cancelled\nview: Hotkeys\n"));
            // Both toggles now answer off, which shows that the two menu clicks stored the
            // settings.
            assertEquals("chat: Chest auto-sort switched off.\n", s.play("/sort toggle"));
            assertEquals("chat: Inventory auto-sort is now off.\n", s.play("/invsort toggle"));
        }
    }

    @Test
    void hotkeysMenuClicksToggleEachHotkeyForThePlayerAndBackReturns() throws Exception {
        try (TestServer s = new TestServer(dir)) {
            assertEquals("event: cancelled\n", s.play("/sort hotkeys", "click 13 LEFT"));
            // With middle-click turned off in the menu, it no longer sorts, and the apple stays in
            // chest slot 0.
            assertTrue(s.play("show").contains("top 13: RED_CONCRETE x1 name=Middle-click lore=Disabled| |"));
            s.play("put 0 APPLE", "put 1 DIAMOND_SWORD", "open");
            assertEquals("event: allowed\n", s.play("click 0 MIDDLE"));
            assertTrue(s.play("show").contains("top 0: APPLE x1"));

            String menu = s.play("/sort hotkeys", "click 13 LEFT", "click 22 LEFT", "show");
            assertTrue(menu.contains("top 13: LIME_CONCRETE x1 name=Middle-click"));
            assertTrue(menu.contains("top 22: RED_CONCRETE x1 name=Double right-click outside"));
            // Slot 26 returns to the settings menu.
            assertTrue(s.play("click 26 LEFT", "show").startsWith("event: cancelled\nview: Sort settings\n"));
        }
    }
}
