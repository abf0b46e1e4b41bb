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
    public static void InitFaceBookLogger(Context _Activity)
    {
        logger = AppEventsLogger.newLogger(_Activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(_Activity);
    }

    public static int GetAndroidVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    public static void SetLogger(String para_A)
    {           
         logger.logEvent(para_A);
        mFirebaseAnalytics.logEvent(para_A,null);

    }

    /**
     * Facebook receives para_B as the event's numeric value, while Firebase receives it as a float
     * parameter named "key".
     */
    public static void SetParamLogger(String para_A,float para_B)
    {
        logger.logEvent(para_A, para_B);
        Bundle bundle = new Bundle();
        bundle.putFloat("key",para_B);
        mFirebaseAnalytics.logEvent(para_A, bundle);
    }


    /**
     * One bundle with a single string parameter (name para_B, value para_C) goes to both loggers.
     */
    public static void  SetParmsLogger(String para_A,String para_B,String para_C)
    {               
        Bundle bundle = new Bundle();
        bundle.putString(para_B,para_C);        
        logger.logEvent(para_A, bundle);
        mFirebaseAnalytics.logEvent(para_A, bundle);    
    }
}
