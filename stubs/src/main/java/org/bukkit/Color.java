package org.bukkit;

/** Stand-in for Paper's Color: an RGB value. */
public final class Color {

    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * This stub takes any int, while Bukkit throws outside 0 to 255.
     */
    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
