package nl.belmerel.chestsort.category;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The configured "sorting-method": comma-separated placeholders such as {@code {category}} or
 * {@code {name}}, kept in the order given. Spaces and case do not matter and unknown placeholders
 * are skipped.
 */
public final class SortMethod {

    public enum Token {
        CATEGORY("{category}"),
        KEEP_CATEGORY_ORDER("{keepCategoryOrder}"),
        ITEMS_FIRST("{itemsFirst}"),
        BLOCKS_FIRST("{blocksFirst}"),
        TIER("{tier}"),
        NAME("{name}"),
        COLOR("{color}"),
        CUSTOM_NAME("{customName}"),
        LORE("{lore}");

        private final String placeholder;

        Token(String placeholder) {
            // Stored lower-cased so the match in parse ignores case; "{KEEPcategoryorder}" finds
            // KEEP_CATEGORY_ORDER.
            this.placeholder = placeholder.toLowerCase(Locale.ROOT);
        }
    }

    private final List<Token> tokens;

    private SortMethod(List<Token> tokens) {
        // An unmodifiable copy, so tokens() cannot be changed from outside.
        this.tokens = List.copyOf(tokens);
    }

    /**
     * An empty or missing value gives no tokens.
     */
    public static SortMethod parse(String raw) {
        List<Token> tokens = new ArrayList<>();
        if (raw != null) {
            for (String part : raw.split(",")) {
                // All whitespace is removed, even inside braces: " { name } " becomes "{name}".
                String p = part.replaceAll("\\s", "").toLowerCase(Locale.ROOT);
                for (Token t : Token.values()) {
                    // A repeated placeholder is added once per occurrence; a part matching no
                    // token adds nothing.
                    if (t.placeholder.equals(p)) tokens.add(t);
                }
            }
        }
        return new SortMethod(tokens);
    }

    public List<Token> tokens() {
        return tokens;
    }
}
