/*
 * Lists named click gestures, each holding a fixed lowercase string identifier that id() returns;
 * for example, MIDDLE_CLICK yields "middle_click".
 */
package nl.belmerel.chestsort.sort;

public enum Hotkey {
    MIDDLE_CLICK("middle_click"),
    SHIFT_LEFT_EMPTY("shift_left_empty"),

    DOUBLE_CLICK_EMPTY("double_click_empty"),
    SHIFT_RIGHT_EMPTY("shift_right_empty"),
    LEFT_CLICK_CONTAINER("left_click_container"),
    LEFT_CLICK_OUTSIDE("left_click_outside"),
    DOUBLE_LEFT_OUTSIDE("double_left_outside"),
    RIGHT_CLICK_OUTSIDE("right_click_outside"),
    DOUBLE_RIGHT_OUTSIDE("double_right_outside");


    private final String id;

    Hotkey(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
