package com.evravan.jewelflowpro.feature_home;

/**
 * Holds a reference to the owning MainActivity.
 */
public final class ActivityRef {
    /**
     * Set once in the constructor and never reassigned.
     */
    public final MainActivity activity;
    public ActivityRef(MainActivity activity) { this.activity = activity; }
}
