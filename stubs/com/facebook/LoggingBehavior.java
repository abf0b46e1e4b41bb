// Stand-in for the Facebook SDK's LoggingBehavior: the behaviour the game switches on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
