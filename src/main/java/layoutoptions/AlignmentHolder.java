package layoutoptions;

import app.flowlayout.scroll.HorizontalSide;

/** The flow layout's options: which side its rows start from. */
public final class AlignmentHolder {
    public Object alignment = HorizontalSide.LEFT;

    public AlignmentHolder(HorizontalSide alignment) {
        this.alignment = alignment;
    }
}
