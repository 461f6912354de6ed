// Stand-in for Freshchat's notification settings (see Freshchat.java): each setter keeps its value.
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {
    private boolean soundEnabled;
    private int smallIcon, largeIcon, priority;
    private String activityOnFinish;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int icon) {
        smallIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int icon) {
        largeIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        activityOnFinish = activityClassName;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
