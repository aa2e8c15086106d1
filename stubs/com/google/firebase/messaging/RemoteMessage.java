/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), which no
 * registry here serves: a message with an optional notification body, holding only the members
 * the app calls. See FirebaseMessagingService.
 */
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    /** A message whose notification has this body, or one without a notification when null. */
    public RemoteMessage(String notificationBody) {
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
