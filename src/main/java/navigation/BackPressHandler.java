package navigation;

/**
 * Called as the login screen's back press begins. Leaving the screen is the activity's own
 * super.onBackPressed(); nothing else is kept or cleared at that point, so this does nothing.
 */
public final class BackPressHandler {
    private BackPressHandler() {
    }

    public static void onBack() {
    }
}
