package nl.belmerel.chestsort.util;

/**
 * Text helpers for chat and item names.
 */
public final class Text {

    private Text() {}

    /**
     * Translates {@code &} colour codes to {@code §}; a null text stays null.
     */
    public static String c(String s) {
        // Only & followed by a code character changes: "&eHi" becomes "§eHi", "&z" stays.
        return s == null ? null : s.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
