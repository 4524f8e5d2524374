package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (firebase-common, which needs Google Play services): it only
 * remembers the options the app was set up with; no Firebase service is reached.
 */
public final class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;
    private final FirebaseOptions options;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context, options);
        }
        return instance;
    }
}
