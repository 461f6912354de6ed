package app.fastscroll;

import android.view.View;

/** A scroller holder that owns the view its animator moves (ScrollerAnimationHolder.getAnimator). */
public abstract class FastScrollerHost extends ScrollerAnimationHolder {
    public View view;
}
