/*
 * Holds nine public int arrays of fixed literals, from one value (divider, badge, sheet, ripple)
 * up to thirty-one (theme), with no logic; every array lists its values in ascending order.
 */
package app.config2;

public final class AttrIds {
    /**
     * Only the array reference is final: elements can still be assigned, and every user shares the
     * same array instance.
     */
    public static final int[] toolbarAttrs = new int[] {
            2130968639, 2130969012, 2130969060, 2130969061, 2130969826,
    };

    public static final int[] cardAttrs = new int[] {
            2130969094, 2130969095, 2130969097, 2130969125, 2130969164, 2130969165, 2130969442,
            2130969447,
    };

    public static final int[] chipAttrs = new int[] {
            2130969839, 2130969840, 2130969841,
    };

    public static final int[] buttonAttrs = new int[] {
            2130969016, 2130969222, 2130969395, 2130969435, 2130969830, 2130969850, 2130969851,
            2130969852, 2130969853, 2130970029, 2130970210,
    };

    /**
     * The thirty-one values run without gaps from 2130969702 to 2130969732.
     */
    public static final int[] themeAttrs = new int[] {
            2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708,
            2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717,
            2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726,
            2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732,
    };

    public static final int[] dividerAttrs = new int[] {
            2130968998,
    };

    public static final int[] badgeAttrs = new int[] {
            2130969398,
    };

    public static final int[] sheetAttrs = new int[] {
            2130970045,
    };

    public static final int[] rippleAttrs = new int[] {
            2130969046,
    };
}
