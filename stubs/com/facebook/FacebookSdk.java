// Stand-in for the Facebook SDK's FacebookSdk: prints the debug switches the game sets.
package com.facebook;

public final class FacebookSdk {

    public static void setIsDebugEnabled(boolean enabled) {
        System.out.println("FacebookSdk debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        System.out.println("FacebookSdk logging " + behavior);
    }
}
