/*
 * Holds one colour id constant, assigned in the static initializer.
 */
package res.ids;

public final class ColorRes {
    public static final int mainColorId;

    static {
        mainColorId = 2131099754;
    }
}
