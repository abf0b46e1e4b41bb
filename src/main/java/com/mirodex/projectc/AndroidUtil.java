package com.mirodex.projectc;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Both loggers are static and stay null until InitFaceBookLogger runs, so every logging call
 * before it throws NullPointerException.
 */
public class AndroidUtil {
    public static AppEventsLogger logger;
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static void InitFaceBookLogger(Context context)
    {
        logger = AppEventsLogger.newLogger(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static int GetAndroidVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    public static void SetLogger(String eventName)
    {           
         logger.logEvent(eventName);
        mFirebaseAnalytics.logEvent(eventName,null);

    }

    /**
     * Facebook receives value as the event's numeric value, while Firebase receives it as a float
     * parameter named "key".
     */
    public static void SetParamLogger(String eventName,float value)
    {
        logger.logEvent(eventName, value);
        Bundle bundle = new Bundle();
        bundle.putFloat("key",value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * One bundle with a single string parameter (name paramName, value paramValue) goes to both
     * loggers.
     */
    public static void  SetParmsLogger(String eventName,String paramName,String paramValue)
    {               
        Bundle bundle = new Bundle();
        bundle.putString(paramName,paramValue);        
        logger.logEvent(eventName, bundle);
        mFirebaseAnalytics.logEvent(eventName, bundle);    
    }
}
