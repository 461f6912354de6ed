/*
 * Click handler for the first segment of a JfSegmentControl. It sets the control's selectedIndex
 * to 0 and calls refreshStyle, then reports the index to the tab change listener if one is set.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.view.View;

public final class JfSegmentFirstClickListener implements View.OnClickListener {
    public final JfSegmentControl segmentControl;

    public JfSegmentFirstClickListener(JfSegmentControl jfSegmentControl) {
        this.segmentControl = jfSegmentControl;
    }

    @Override
    public final void onClick(View v) {
        JfSegmentControl jfSegmentControl = this.segmentControl;
        jfSegmentControl.selectedIndex = 0;
        jfSegmentControl.refreshStyle();
        JfSegmentControl.TabChangeListener tabChangeListener = jfSegmentControl.tabChangeListener;
        if (tabChangeListener != null) {
            // Passes the index read back from the control, which is 0 at this point.
            tabChangeListener.onTabChanged(jfSegmentControl.selectedIndex);
        }
    }
}
