/*
 * Unlike CraftBukkit's Main, which parses server options and starts a ticking server, main here
 * takes the plug-in jar and protection plug-in names as arguments. It then feeds standard input to
 * run, one line at a time, until the input ends.
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Paper server: the host example. It loads one plug-in jar through its plugin.yml,
 * holds the world "world" with a chest at 0 64 0 and the player Steve at 0 64 1, makes each
 * protection plug-in named present (claiming the chest, and Steve's spot too for PlotSquared, for
 * another owner), plays one of Steve's actions a line and disables the plug-in at the end.
 */
public class Main {

    static final List<String> PROTECTION_PLUGINS = List.of("Lands", "WorldGuard", "GriefPrevention", "Towny", "PlotSquared");

    private final PrintStream out;
    private final PluginManager plugins = new PluginManager();
    private final Block chest;
    private final Player steve;
    private final CommandSender console;
    private final JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -jar server.jar <plug-in jar> [protection plug-in name...]");
            System.exit(2);
        }
        Main server = new Main(new File("."), new File(args[0]), Arrays.copyOfRange(args, 1, args.length), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) server.run(line);
        server.stop();
    }

    public Main(File serverFolder, File pluginJar, String[] protections, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setPluginManager(plugins);
        World world = new World("world");
        chest = world.getBlockAt(0, 64, 0);
        chest.setType(Material.CHEST);
        steve = new Player("Steve", new Location(world, 0, 64, 1), out);
        console = new CommandSender() {
            public void sendMessage(String message) {
                out.println("console: " + message);
            }

            public boolean hasPermission(String permission) {
                return true;
            }
        };
        File pluginsFolder = new File(serverFolder, "plugins");
        UUID otherOwner = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8));
        for (String name : protections) {
            if (!PROTECTION_PLUGINS.contains(name)) throw new IllegalArgumentException("unknown protection plug-in: " + name);
            JavaPlugin present = new JavaPlugin() { };
            present.init(new PluginDescriptionFile(name, "stand-in", name), new File(pluginsFolder, name), null);
            plugins.addPlugin(present);
            present.setEnabled(true);
            Claim.protect(name, chest, otherOwner);
            if (name.equals("PlotSquared")) Claim.protect(name, steve.getLocation().getBlock(), otherOwner);
        }

        PluginDescriptionFile description;
        try (JarFile jar = new JarFile(pluginJar)) {
            description = new PluginDescriptionFile(new InputStreamReader(jar.getInputStream(jar.getEntry("plugin.yml")), StandardCharsets.UTF_8));
        }
        ClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, Main.class.getClassLoader());
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()), pluginJar);
        plugins.addPlugin(plugin);
        plugin.setEnabled(true);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public Player getPlayer() {
        return steve;
    }

    public Inventory getChestInventory() {
        return ((Container) chest.getState()).getInventory();
    }

    /**
     * Only the loaded plug-in is disabled here, while Paper disables every plug-in on shutdown,
     * including the protection ones.
     */
    public void stop() {
        plugin.setEnabled(false);
    }

    /** Plays one line; a line that cannot be played prints "error:". */
    public void run(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (line.startsWith("/")) command(steve, line.substring(1));
            else if (w[0].equals("console") && w.length > 1 && w[1].startsWith("/")) command(console, line.trim().substring("console /".length()));
            else if (w[0].equals("tab") && w.length > 1 && w[1].startsWith("/")) tab(line.substring(line.indexOf('/') + 1));
            else if (w[0].equals("give") || w[0].equals("put")) stack(w[0].equals("give") ? steve.getInventory() : getChestInventory(), w);
            else if (w[0].equals("open")) steve.openInventory(getChestInventory());
            else if (w[0].equals("hit")) plugins.callEvent(new PlayerInteractEvent(steve, Action.LEFT_CLICK_BLOCK, chest));
            else if (w[0].equals("click")) call(new InventoryClickEvent(steve, view(), Integer.parseInt(w[1]), ClickType.valueOf(w[2].toUpperCase())));
            else if (w[0].equals("drag")) drag(w);
            else if (w[0].equals("close")) steve.closeInventory();
            else if (w[0].equals("unperm")) steve.takePermission(w[1]);
            else if (w[0].equals("show")) show();
            else if (!w[0].isEmpty()) out.println("error: unknown line: " + line);
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
    }

    private void command(CommandSender sender, String text) {
        String[] parts = text.trim().split(" +");
        PluginCommand command = plugin.getCommand(parts[0].toLowerCase());
        // This reply is fixed, while Paper's unknown-command message is longer and set in its
        // configuration.
        if (command == null) sender.sendMessage("Unknown command");
        else command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private void tab(String text) {
        String[] parts = text.split(" ", -1);
        PluginCommand command = plugin.getCommand(parts[0].toLowerCase());
        List<String> options = command == null ? List.of() : command.tabComplete(steve, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        out.println("tab: " + String.join(" ", options));
    }

    private void stack(Inventory inv, String[] w) {
        Material type = Material.matchMaterial(w[2]);
        if (type == null) throw new IllegalArgumentException("unknown material " + w[2]);
        inv.setItem(Integer.parseInt(w[1]), new ItemStack(type, w.length > 3 ? Integer.parseInt(w[3]) : 1));
    }

    private InventoryView view() {
        if (steve.getOpenInventory() == null) throw new IllegalStateException("no view is open");
        return steve.getOpenInventory();
    }

    private void drag(String[] w) {
        Set<Integer> slots = new LinkedHashSet<>();
        for (int i = 1; i < w.length; i++) slots.add(Integer.parseInt(w[i]));
        call(new InventoryDragEvent(view(), slots));
    }

    private void call(Event event) {
        plugins.callEvent(event);
        out.println("event: " + (event.isCancelled() ? "cancelled" : "allowed"));
    }

    private void show() {
        InventoryView view = steve.getOpenInventory();
        out.println("view: " + (view == null ? "none" : view.getTitle()));
        if (view != null) print("top", view.getTopInventory());
        print("player", steve.getInventory());
    }

    private void print(String label, Inventory inv) {
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack it = inv.getItem(slot);
            if (it == null) continue;
            StringBuilder line = new StringBuilder(label + " " + slot + ": " + it.getType() + " x" + it.getAmount());
            ItemMeta meta = it.getItemMeta();
            if (meta.hasDisplayName()) line.append(" name=").append(meta.getDisplayName());
            if (meta.hasLore()) line.append(" lore=").append(String.join("|", meta.getLore()));
            out.println(line);
        }
    }
}
