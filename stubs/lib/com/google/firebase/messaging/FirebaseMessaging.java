package com.google.firebase.messaging;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Stand-in for Firebase's FirebaseMessaging (firebase-messaging, which needs Google Play services
 * and a Firebase project). There is no registration server here: the instance issues one random
 * registration token per process and keeps it until it is deleted.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Answers the registration token, issuing one first if there is none. */
    public synchronized String blockingGetToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return token;
    }
}
