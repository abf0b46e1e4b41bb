// Stand-in for Firebase Analytics: prints and keeps each event.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** Each event logged, as "name params". */
    public static final List<String> events = new ArrayList<>();

    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + " " + params);
        System.out.println("FirebaseAnalytics " + name + " " + params);
    }
}
