/*
 * The two sides that FlowItemPlacer switches on to place rows.
 */
package app.flowlayout.scroll;

public enum HorizontalSide {
    LEFT, RIGHT
}
