/*
 * Holds two fixed arrays of attribute ids: three in topAttrs and thirteen in bottomAttrs.
 */
package styles;

public final class ThemeAttrs {
    public static final int[] topAttrs = {2130970302, 2130970303, 2130970304};

    public static final int[] bottomAttrs = {2130970305, 2130970306, 2130970307, 2130970308, 2130970309, 2130970310,
            2130970311, 2130970312, 2130970313, 2130970314, 2130970315, 2130970316, 2130970317};
}
