package app.base;

import pages.PageInjectedActivity;
import screens.ScreenInjectedActivity;

public final class ContextAvailableListener implements f.b_2 {
    public final int kind;
    public final InjectedActivity owner;

    public ContextAvailableListener(InjectedActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void a(e.i_2 ignored) {
        // Kind 1 needs a ScreenInjectedActivity owner, and other nonzero kinds need a
        // PageInjectedActivity; otherwise the cast throws.
        switch (kind) {
            case 0 -> {
                owner.injectOnce();
                return;
            }
            case 1 -> {
                ((ScreenInjectedActivity) owner).injectOnce();
                return;
            }
            default -> {
                ((PageInjectedActivity) owner).injectOnce();
                return;
            }
        }
    }
}
