package com.brivania.platform.service;

import android.app.Activity;

import com.brivania.platform.service.model.FYPServiceInfo;
import com.brivania.service.FYService;

/**
 * Platform customer service: the customer-service page of com.brivania.service, under the platform's name.
 */
public class FYPService {

    private static FYPService instance;

    public static FYPService getInstance() {
        if (instance == null) {
            instance = new FYPService();
        }
        return instance;
    }

    public void showService(Activity activity, FYPServiceInfo info) {
        FYService.getInstance().showService(activity, info);
    }
}
