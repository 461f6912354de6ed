// Stand-in for Freshchat's Android SDK (in-app support chat; no registry serves it). The chat is
// a remote service this build can't reach: the user and push token are kept on the one instance,
// no push is a chat message, and the conversation screen has nothing to open.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

public final class Freshchat {
    private static Freshchat instance;

    private FreshchatUser user = new FreshchatUser();
    private String pushRegistrationToken;
    private FreshchatNotificationConfig notificationConfig;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        if (user == null) {
            throw new MethodNotAllowedException("user is null");
        }
        this.user = user;
    }

    public void setPushRegistrationToken(String token) {
        pushRegistrationToken = token;
    }

    public void setNotificationConfig(FreshchatNotificationConfig config) {
        notificationConfig = config;
    }

    /** Forgets the user, as on logout. */
    public static synchronized void resetUser(Context context) {
        if (instance != null) {
            instance.user = new FreshchatUser();
        }
    }

    /** There is no chat service to show conversations from. */
    public static void showConversations(Context context) {
    }

    /** No chat server sends pushes here. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return false;
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
    }
}
