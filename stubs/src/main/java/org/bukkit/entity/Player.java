package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for a Paper player: holds every permission but those taken, an inventory and at most
 * one open view; what reaches the player is printed as "chat:" and "actionbar:" lines.
 */
public class Player extends HumanEntity implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final Location location;
    private final PrintStream out;
    private final PlayerInventory inventory;
    private final Set<String> takenPermissions = new HashSet<>();
    private InventoryView openView;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.out = out;
        this.inventory = new PlayerInventory(this);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public World getWorld() {
        return location.getWorld();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission not taken is held here, unlike Bukkit, which grants only permissions
        // set or given by default.
        return !takenPermissions.contains(permission);
    }

    public void takePermission(String permission) {
        takenPermissions.add(permission);
    }

    @Override
    public void sendMessage(String message) {
        out.println("chat: " + message);
    }

    public void sendActionBar(String message) {
        out.println("actionbar: " + message);
    }

    /** Opens a view of the inventory over the player's own, closing the one open before. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        openView = new InventoryView(top, inventory);
        return openView;
    }

    /** Closes the open view, if any, and tells the listeners. */
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) return;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, view));
    }

    /** The open view, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    /** The stand-in shows the inventory only on request, so there is nothing to resend. */
    public void updateInventory() {
    }
}
