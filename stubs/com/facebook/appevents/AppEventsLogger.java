// Stand-in for the Facebook SDK's AppEventsLogger: prints and keeps each app event.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    /** Each event logged, as "name", "name value" or "name {params}". */
    public static final List<String> events = new ArrayList<>();

    public static void activateApp(Application application) {
        record("activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        record(eventName + " " + valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName + " " + parameters);
    }

    private static void record(String event) {
        events.add(event);
        System.out.println("AppEventsLogger " + event);
    }
}
