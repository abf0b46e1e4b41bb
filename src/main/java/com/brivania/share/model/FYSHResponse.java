package com.brivania.share.model;

import com.brivania.core.model.FYResponse;

/**
 * FYSHPluginFB sets status 0 on success and -1 on error.
 */
public class FYSHResponse extends FYResponse {
    /** 
     * NOT_APP
     * Due To Not Install App
     *   */
    public static final int NOT_APP = 1;
    /** 
     * CANCEL
     * Due To User Cancel
     *   */
    public static final int CANCEL = -2;
}
