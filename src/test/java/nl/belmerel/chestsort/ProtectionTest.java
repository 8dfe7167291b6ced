/*
 * Starts the server with each claim plug-in in turn, and then with two at once. The tests check
 * ProtectionHook.canUseContainer and check that sorting leaves alone a chest the player may not
 * use. Claim.protect claims a block for an owner in the named plug-in, and add lets another player
 * in.
 */
package nl.belmerel.chestsort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import nl.belmerel.chestsort.protect.ProtectionHook;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.Claim;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProtectionTest {

    @TempDir
    File dir;

    @Test
    void eachProtectionRefusesOthersAndAllowsOwnerAddedAndUnclaimed() throws Exception {
        for (String name : List.of("Lands", "WorldGuard", "GriefPrevention", "Towny", "PlotSquared")) {
            try (TestServer s = new TestServer(new File(dir, name), name)) {
                Player steve = s.host.getPlayer();
                World world = steve.getWorld();
                Block chest = world.getBlockAt(0, 64, 0);
                ProtectionHook hook = s.plugin().protection();

                // The chest at 0, 64, 0 starts out refused to Steve, so hitting it,
                // middle-clicking, outside right-clicks and auto-sort on close all leave it
                // unsorted.
                s.play("/sort on", "put 0 APPLE", "put 1 DIAMOND_SWORD", "hit", "open", "click 0 MIDDLE", "click -999 RIGHT", "click -999 RIGHT", "close");
                assertEquals("view: Chest\ntop 0: APPLE x1\ntop 1: DIAMOND_SWORD x1\n", s.play("open", "show"), name);
                assertFalse(hook.canUseContainer(steve, chest), name);
                // Owning a claim on another block gives no right to this chest.
                Claim.protect(name, steve.getLocation().getBlock(), steve.getUniqueId());
                assertFalse(hook.canUseContainer(steve, chest), name);

                // Bob's spot is unclaimed, so it is allowed.
                Player bob = new Player("Bob", new Location(world, 5, 64, 5), System.out);
                assertTrue(hook.canUseContainer(bob, world.getBlockAt(5, 64, 5)), name);

                // Being added to Bob's claim, or owning the claim, lets Steve use and sort the
                // chest.
                Claim.protect(name, chest, bob.getUniqueId()).add(steve.getUniqueId());
                assertTrue(hook.canUseContainer(steve, chest), name);
                Claim.protect(name, chest, steve.getUniqueId());
                assertEquals("actionbar: Container sorted.\n", s.play("hit"), name);
            }
        }
    }

    @Test
    void withSeveralProtectionsAllMustAllow() throws Exception {
        try (TestServer s = new TestServer(dir, "Lands", "Towny")) {
            Player steve = s.host.getPlayer();
            Block chest = steve.getWorld().getBlockAt(0, 64, 0);
            Claim.protect("Lands", chest, steve.getUniqueId());
            // Steve's Lands claim alone is not enough while Towny still refuses the chest.
            assertFalse(s.plugin().protection().canUseContainer(steve, chest));
            assertEquals("", s.play("hit"));
            Claim.protect("Towny", chest, steve.getUniqueId());
            assertTrue(s.plugin().protection().canUseContainer(steve, chest));
        }
    }
}
