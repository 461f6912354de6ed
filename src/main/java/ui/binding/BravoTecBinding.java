package ui.binding;

import android.widget.ProgressBar;

/** Views of the live gold-rate screen that ActionRunner kind 2 reads: the bar of its progress layout. */
public final class BravoTecBinding {
    public final ProgressLayout progressLayout;

    public BravoTecBinding(ProgressLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    /** The included progress layout. */
    public static final class ProgressLayout {
        public final ProgressBar progressBar;

        public ProgressLayout(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }
    }
}
