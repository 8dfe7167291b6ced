/*
 * Rearranges Bukkit inventories and moves items between a player inventory and a container.
 * Sorting snapshots the slots with AIR turned into null, clones and merges similar stacks, and
 * orders them with a comparator built from the SortMethod tokens and the CategoryManager matches.
 * It then writes back only the slots whose contents changed. The manager and method are static
 * volatile state replaced by init. Until init runs, every item gets MatchResult.none() and a
 * built-in default token list is used. Hotbar and main-storage sorting copy their slot range into
 * a temporary inventory, run the same sort, and copy changed slots back.
 */
package nl.belmerel.chestsort.sort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import nl.belmerel.chestsort.category.CategoryManager;
import nl.belmerel.chestsort.category.SortMethod;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;

/**
 * Chest sorting engine:
 * - stacks identical items, then orders them by the configured sort method tokens
 * - Category block: {category}
 * - then items/blocks first, tier, name, color, custom name and lore ONLY if tokens exist
 * - inside a category, pattern order can be preserved by sorting by match line number
 *
 * Safe, inventory-only implementation.
 */
public final class SortEngine {

    private SortEngine() {
    }

    /**
     * Stays null until init, and while null the comparator treats every item as
     * MatchResult.none().
     */
    private static volatile CategoryManager categoryManager;

    /**
     * Parsed once at class load and used until init replaces it with the configured method.
     */
    private static volatile SortMethod sortMethod = SortMethod.parse("{category},{itemsFirst},{name},{color},{customName}");

    /**
     * Initialize engine with the category manager and the raw sorting method.
     */
    public static void init(CategoryManager manager, String sortingMethodRaw) {
        // Each call replaces both fields, so later comparator builds pick up the new manager and
        // token list.
        categoryManager = manager;
        sortMethod = SortMethod.parse(sortingMethodRaw);
    }

    // ---------------------------------------------------------
    // Public API: chest + hotbar + player
    // ---------------------------------------------------------

    public static void sort(Inventory inv) {
        if (inv == null) return;

        // Normalized so that empty slots are null in both snapshots, letting applyDiff compare
        // them with Objects.equals.
        ItemStack[] before = normalize(inv.getContents());

        List<ItemStack> items = new ArrayList<>();
        for (ItemStack it : before) {
            if (it == null || it.getType() == Material.AIR) continue;
            // Cloned so that stacking and sorting work on copies while before keeps the live
            // references for the diff.
            items.add(it.clone());
        }

        // Stack identical items
        List<ItemStack> stacked = stack(items);

        // Sort by rules
        stacked.sort(buildChestSortComparator());

        // Slots past the last stack stay null, so applyDiff clears them; for example, 5 stacks in
        // a 27-slot chest fill slots 0–4 and empty slots 5–26.
        ItemStack[] after = new ItemStack[inv.getSize()];
        int max = Math.min(inv.getSize(), stacked.size());
        for (int i = 0; i < max; i++) after[i] = stacked.get(i);

        applyDiff(inv, before, normalize(after));
    }

    public static void sortHotbar(PlayerInventory inv) {
        if (inv == null) return;

        // Bukkit numbers the hotbar as player slots 0–8.
        ItemStack[] before = new ItemStack[9];
        for (int i = 0; i < 9; i++) before[i] = inv.getItem(i);
        before = normalize(before);

        // A holderless 9-slot inventory lets sort() run unchanged, and its diff writes touch only
        // this copy.
        var tmp = Bukkit.createInventory(null, 9);
        tmp.setContents(before);
        sort(tmp);
        ItemStack[] after = normalize(tmp.getContents());

        for (int i = 0; i < 9; i++) {
            if (!Objects.equals(before[i], after[i])) inv.setItem(i, after[i]);
        }
    }

    public static void sortPlayerInventory(PlayerInventory inv) {
        if (inv == null) return;

        // Main storage is player slots 9–35, so tmp index i maps to player slot 9 + i.
        ItemStack[] before = new ItemStack[27];
        for (int i = 0; i < 27; i++) before[i] = inv.getItem(9 + i);
        before = normalize(before);

        var tmp = Bukkit.createInventory(null, 27);
        tmp.setContents(before);
        sort(tmp);
        ItemStack[] after = normalize(tmp.getContents());

        for (int i = 0; i < 27; i++) {
            if (!Objects.equals(before[i], after[i])) inv.setItem(9 + i, after[i]);
        }
    }

    // ---------------------------------------------------------
    // Comparator
    // ---------------------------------------------------------

    private static String displayNameSafe(ItemStack i) {
        // Returns "" for unnamed items, so under CUSTOM_NAME they sort before named ones, because
        // the empty string compares lowest.
        var meta = i.getItemMeta();
        if (meta != null && meta.hasDisplayName()) return meta.getDisplayName();
        return "";
    }

    private static Comparator<ItemStack> buildChestSortComparator() {
        // The token list is read once per comparator, so one sort call uses a single, consistent
        // ordering.
        List<SortMethod.Token> tokens = sortMethod.tokens();

        if (tokens.isEmpty()) {
            // With no tokens, only the material enum name orders the items.
            return Comparator.comparing(i -> i.getType().name());
        }

        return (a, b) -> {
            // Nulls sort last.
            if (a == null && b == null) return 0;
            if (a == null) return 1;
            if (b == null) return -1;

            // Matches are recomputed on every comparison, so a sort of n items performs on the
            // order of n log n category lookups.
            CategoryManager.MatchResult ma = (categoryManager != null) ? categoryManager.match(a) : CategoryManager.MatchResult.none();
            CategoryManager.MatchResult mb = (categoryManager != null) ? categoryManager.match(b) : CategoryManager.MatchResult.none();

            // When both items share a category and either is sticky, pattern-line order is applied
            // right after a CATEGORY tie, even without the KEEP_CATEGORY_ORDER token.
            boolean implicitKeepOrder =
                    ma.matched() && mb.matched()
                            && ma.categoryIndex() == mb.categoryIndex()
                            && (ma.sticky() || mb.sticky());

            // Tokens apply in configured order: the first nonzero result decides, and later tokens
            // only break ties.
            for (SortMethod.Token t : tokens) {
                switch (t) {
                    case CATEGORY -> {
                        // The lower category priority sorts first.
                        int r = Integer.compare(ma.categoryPriority(), mb.categoryPriority());
                        if (r != 0) return r;
                    }

                    case KEEP_CATEGORY_ORDER -> {
                        // Applies only to two items matched into the same category; otherwise this
                        // token has no effect on the pair.
                        if (ma.matched() && mb.matched() && ma.categoryIndex() == mb.categoryIndex()) {
                            int r = Integer.compare(ma.patternLine(), mb.patternLine());
                            if (r != 0) return r;
                        }
                    }

                    case ITEMS_FIRST -> {
                        // Non-blocks map to 0 and blocks to 1, so items precede blocks;
                        // BLOCKS_FIRST below inverts this mapping.
                        int r = Integer.compare(a.getType().isBlock() ? 1 : 0, b.getType().isBlock() ? 1 : 0);
                        if (r != 0) return r;
                    }

                    case BLOCKS_FIRST -> {
                        int r = Integer.compare(a.getType().isBlock() ? 0 : 1, b.getType().isBlock() ? 0 : 1);
                        if (r != 0) return r;
                    }

                    case TIER -> {
                        // A lower tier sorts first: DIAMOND_SWORD (1) precedes IRON_SWORD (3), and
                        // STICK (6) comes after both.
                        int r = Integer.compare(tierOf(a.getType()), tierOf(b.getType()));
                        if (r != 0) return r;
                    }

                    case NAME -> {
                        // Compares uppercase enum constant names lexicographically.
                        int r = a.getType().name().compareTo(b.getType().name());
                        if (r != 0) return r;
                    }

                    case COLOR -> {
                        // Compares hex RGB keys and dye names as plain strings, so colorless items
                        // (key "") come first.
                        int r = colorKey(a).compareTo(colorKey(b));
                        if (r != 0) return r;
                    }

                    case CUSTOM_NAME -> {
                        int r = displayNameSafe(a).compareTo(displayNameSafe(b));
                        if (r != 0) return r;
                    }
                    case LORE -> {
                        int r = loreKey(a).compareTo(loreKey(b));
                        if (r != 0) return r;
                    }
                    default -> {
                    }
                }

                // Placed after the switch so that it runs only when the CATEGORY comparison tied,
                // ranking by pattern line before the next token is tried.
                if (implicitKeepOrder) {
                    if (t == SortMethod.Token.CATEGORY) {
                        int kr = Integer.compare(ma.patternLine(), mb.patternLine());
                        if (kr != 0) return kr;
                    }
                }
            }

            // Final tie-break puts larger stacks first, for example 64 before 12.
            return Integer.compare(b.getAmount(), a.getAmount());
        };
    }

    // ---------------------------------------------------------
    // Basic helpers
    // ---------------------------------------------------------

    private static int tierOf(Material m) {
        // Classifies by name prefix, so NETHERITE_PICKAXE gives 0, while materials with no listed
        // prefix give 6 and sort last.
        String n = m.name();
        if (n.startsWith("NETHERITE_")) return 0;
        if (n.startsWith("DIAMOND_")) return 1;
        if (n.startsWith("GOLDEN_") || n.startsWith("GOLD_")) return 2;
        if (n.startsWith("IRON_")) return 3;
        if (n.startsWith("STONE_")) return 4;
        if (n.startsWith("WOODEN_")) return 5;
        return 6;
    }

    /**
     * Sixteen lowercase dye names, matched against lowercased material-name prefixes.
     */
    private static final Set<String> DYE_PREFIXES = Set.of(
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
    );

    private static String colorKey(ItemStack it) {
        if (it == null) return "";

        var meta = it.getItemMeta();

        // Dyed leather produces six hex digits; for example, RGB 255,0,0 becomes "ff0000".
        if (meta instanceof LeatherArmorMeta lam) {
            Color c = lam.getColor();
            return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
        }

        if (meta instanceof PotionMeta pm) {
            Color c = pm.getColor();
            // A potion without a custom color falls through to the name-based key.
            if (c != null) {
                return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
            }
        }

        String n = it.getType().name().toLowerCase(Locale.ROOT);
        // Two-word colors are checked first, because the first-underscore split below would yield
        // "light", which is not in the set.
        if (n.startsWith("light_blue_")) return "light_blue";
        if (n.startsWith("light_gray_")) return "light_gray";

        // An idx > 0 guard requires a non-empty prefix: RED_WOOL gives "red", while STONE has no
        // underscore and gives "".
        int idx = n.indexOf('_');
        if (idx > 0) {
            String p = n.substring(0, idx);
            if (DYE_PREFIXES.contains(p)) return p;
        }

        return "";
    }

    private static String loreKey(ItemStack it) {
        if (it == null) return "";
        var meta = it.getItemMeta();
        if (meta == null || !meta.hasLore()) return "";
        var lore = meta.getLore();
        if (lore == null || lore.isEmpty()) return "";
        // Lore lines are joined with newlines, so two lores compare as one string, starting from
        // their first line.
        return String.join("\n", lore);
    }

    /**
     * Greedy merge: each stack pours into earlier similar output stacks up to their max size, and
     * any remainder becomes a new stack; for example, 40 + 40 with a max of 64 gives 64 and 16.
     */
    private static List<ItemStack> stack(List<ItemStack> input) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack it0 : input) {
            // Cloned so that setAmount below never changes the input list's stacks.
            ItemStack it = it0.clone();
            boolean merged = false;

            for (ItemStack o : out) {
                if (!o.isSimilar(it)) continue;
                // Full stacks are skipped, so items with a max stack size of 1 never merge.
                if (o.getAmount() >= o.getMaxStackSize()) continue;

                int can = o.getMaxStackSize() - o.getAmount();
                int move = Math.min(can, it.getAmount());
                o.setAmount(o.getAmount() + move);
                it.setAmount(it.getAmount() - move);
                if (it.getAmount() <= 0) {
                    merged = true;
                    break;
                }
            }

            // A stack is appended only when some amount is left after merging.
            if (!merged && it.getAmount() > 0) out.add(it);
        }
        return out;
    }

    private static ItemStack[] normalize(ItemStack[] in) {
        // A null array becomes an empty one, which applyDiff treats as all-null.
        if (in == null) return new ItemStack[0];
        ItemStack[] out = new ItemStack[in.length];
        for (int i = 0; i < in.length; i++) {
            ItemStack it = in[i];
            out[i] = (it == null || it.getType() == Material.AIR) ? null : it;
        }
        return out;
    }

    /**
     * Covers every slot of inv, reading slots beyond either array's length as null, and writes
     * only where before and after are unequal by ItemStack.equals.
     */
    private static void applyDiff(Inventory inv, ItemStack[] before, ItemStack[] after) {
        int size = inv.getSize();
        for (int slot = 0; slot < size; slot++) {
            ItemStack b = slot < before.length ? before[slot] : null;
            ItemStack a = slot < after.length ? after[slot] : null;
            if (!Objects.equals(b, a)) inv.setItem(slot, a);
        }
    }

    // ---------------------------------------------------------
    // Quick move helpers (QOL)
    // ---------------------------------------------------------

    /**
     * Move matching items from the player into the container.
     *
     * matchBasedOnTarget:
     *  - true  => target container defines what's allowed to move
     *  - false => player inventory defines what's allowed to move
     */
    public static int moveMatching(PlayerInventory fromPlayer, Inventory toContainer, boolean ignoreHotbar, boolean matchBasedOnTarget) {
        // Signatures cover type, display name, and custom model data only, so amount, lore and
        // enchantments do not affect matching.
        Set<ItemSignature> matchSet = new HashSet<>();
        if (matchBasedOnTarget) {
            for (ItemStack it : toContainer.getContents()) {
                if (it == null || it.getType() == Material.AIR) continue;
                matchSet.add(ItemSignature.of(it));
            }
        } else {
            // from player storage
            for (ItemStack it : fromPlayer.getStorageContents()) {
                if (it == null || it.getType() == Material.AIR) continue;
                matchSet.add(ItemSignature.of(it));
            }
        }

        int moved = 0;
        // Covers slots 0–35: the hotbar 0–8 plus main storage 9–35.
        for (int slot = 0; slot < 36; slot++) { // 0-35 => 9-35 + hotbar(0-8)
            if (ignoreHotbar && slot >= 0 && slot <= 8) continue;
            ItemStack it = fromPlayer.getItem(slot);
            if (it == null || it.getType() == Material.AIR) continue;

            if (!matchSet.contains(ItemSignature.of(it))) continue;

            // addItem returns the leftovers that did not fit; with one stack passed, the first
            // value is the only leftover, and an empty map means it all fit.
            var remaining = toContainer.addItem(it).values().stream().findFirst().orElse(null);
            if (remaining == null || remaining.getType() == Material.AIR) {
                // fully moved
                moved += it.getAmount();
                fromPlayer.setItem(slot, null);
            } else {
                // partially moved
                int before = it.getAmount();
                int after = remaining.getAmount();
                // Counts the offered amount minus the leftover, floored at 0; for example,
                // offering 64 with 20 left over counts 44.
                moved += Math.max(0, before - after);
                // The source slot keeps only the leftover.
                fromPlayer.setItem(slot, remaining);
            }
        }
        return moved;
    }


    /**
     * Move ALL items from player to container (simple fill).
     */
    public static int moveAllFromPlayer(PlayerInventory fromPlayer, Inventory toContainer, boolean ignoreHotbar) {
        // Same transfer loop as moveMatching, without a signature filter.
        int moved = 0;
        for (int slot = 0; slot < 36; slot++) {
            if (ignoreHotbar && slot >= 0 && slot <= 8) continue;
            ItemStack it = fromPlayer.getItem(slot);
            if (it == null || it.getType() == Material.AIR) continue;

            var remaining = toContainer.addItem(it).values().stream().findFirst().orElse(null);
            if (remaining == null || remaining.getType() == Material.AIR) {
                moved += it.getAmount();
                fromPlayer.setItem(slot, null);
            } else {
                int before = it.getAmount();
                int after = remaining.getAmount();
                moved += Math.max(0, before - after);
                fromPlayer.setItem(slot, remaining);
            }
        }
        return moved;
    }


    /**
     * Move matching items out of a container into the player inventory.
     * If matchBasedOnTargetPlayer == true, only moves items that already exist in the player.
     */
    public static int moveMatchingFromContainer(Inventory fromContainer, PlayerInventory toPlayer, boolean matchBasedOnTargetPlayer) {
        // Left empty when the flag is false, which is fine because the filter below checks the
        // flag first.
        Set<ItemSignature> matchSet = new HashSet<>();
        if (matchBasedOnTargetPlayer) {
            for (ItemStack it : toPlayer.getStorageContents()) {
                if (it == null || it.getType() == Material.AIR) continue;
                matchSet.add(ItemSignature.of(it));
            }
        }

        int moved = 0;
        // Scans container slots in order and lets the player's addItem choose the destination
        // slots.
        for (int slot = 0; slot < fromContainer.getSize(); slot++) {
            ItemStack it = fromContainer.getItem(slot);
            if (it == null || it.getType() == Material.AIR) continue;
            if (matchBasedOnTargetPlayer && !matchSet.contains(ItemSignature.of(it))) continue;

            var remaining = toPlayer.addItem(it).values().stream().findFirst().orElse(null);
            if (remaining == null || remaining.getType() == Material.AIR) {
                moved += it.getAmount();
                fromContainer.setItem(slot, null);
            } else {
                int before = it.getAmount();
                int after = remaining.getAmount();
                moved += Math.max(0, before - after);
                fromContainer.setItem(slot, remaining);
            }
        }
        return moved;
    }

    /**
     * Move ALL items out of a container into the player inventory.
     */
    public static int moveAllFromContainer(Inventory fromContainer, PlayerInventory toPlayer) {
        int moved = 0;
        for (int slot = 0; slot < fromContainer.getSize(); slot++) {
            ItemStack it = fromContainer.getItem(slot);
            if (it == null || it.getType() == Material.AIR) continue;

            var remaining = toPlayer.addItem(it).values().stream().findFirst().orElse(null);
            if (remaining == null || remaining.getType() == Material.AIR) {
                moved += it.getAmount();
                fromContainer.setItem(slot, null);
            } else {
                int before = it.getAmount();
                int after = remaining.getAmount();
                moved += Math.max(0, before - after);
                fromContainer.setItem(slot, remaining);
            }
        }
        return moved;
    }

    // Signature to match items by type + display name + custom model data
    private record ItemSignature(Material type, String name, Integer customModelData) {
        static ItemSignature of(ItemStack it) {
            var meta = it.getItemMeta();
            String name = (meta != null && meta.hasDisplayName()) ? meta.getDisplayName() : "";
            Integer cmd = (meta != null && meta.hasCustomModelData()) ? meta.getCustomModelData() : null;
            return new ItemSignature(it.getType(), name, cmd);
        }
    }
}
