/*
 * Supplies the Google Play advertising ID by looking first in a memory field, then in persistent
 * storage under a fixed key, and otherwise starting a background lookup through
 * AdvertisingIdClient. The lookup result is cached and persisted on the main thread. The call that
 * starts a lookup does not wait for it and returns the current memory value passed through
 * clearNull, so the ID only appears on a later call.
 */
package com.brivania.platform.aaid;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.io.IOException;

public class FYAdvertisingIdStorage {
    public static final String FYP_GPADVERRT_ID_STORAGE_KEY = "FYP_GPADVERRT_STORAGE_KEY";
    private static FYAdvertisingIdStorage mAdvertisingIdStorage;
    /**
     * Memory cache of the ID, filled from storage on a hit or by onPostExecute, which writes an
     * empty string when the lookup fails or ad tracking is limited.
     */
    private String mAdvertisingId;

    public static FYAdvertisingIdStorage getInstance(){
        if (mAdvertisingIdStorage == null){
            mAdvertisingIdStorage = new FYAdvertisingIdStorage();
        }
        return mAdvertisingIdStorage;
    }

    public String getAdvertisingUUID(){
        if(!FYStringUtils.isEmpty(mAdvertisingId)){
            FYLog.d("从内存获取>>谷歌广告ID:"+mAdvertisingId);
            return FYStringUtils.clearNull(mAdvertisingId);
        }else{
            final FYStorageUtils storageUtils = new FYStorageUtils();
            String advertisingId = storageUtils.getString(FYP_GPADVERRT_ID_STORAGE_KEY);
            FYLog.d("从持久化获取>>谷歌广告ID:"+advertisingId);
            // A stored hit is copied into memory so later calls skip the storage read.
            if(!FYStringUtils.isEmpty(advertisingId)){
                mAdvertisingId = advertisingId;
                return FYStringUtils.clearNull(advertisingId);
            }else{
                // 异步获取mAdvertisingId
                new AsyncTask<String, Void,String>() {
                    protected String doInBackground(String... params) {
                        String adveId = "";
                        try {
                            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(FYAPP.getInstance().getApplication());
                            // When the user has limited ad tracking the ID is not read and an
                            // empty string is returned.
                            if(idInfo.isLimitAdTrackingEnabled()){
                                FYLog.d("用户拒绝公开谷歌广告ID");
                                return "";
                            }
                            adveId= idInfo.getId();
                        } catch (IOException e) {
                            // Error connecting to Google Play services.
                            e.printStackTrace();
                            return "";
                        } catch (GooglePlayServicesNotAvailableException e) {
                            // Google Play services is not available.
                            e.printStackTrace();
                            return "";
                        } catch (GooglePlayServicesRepairableException e) {
                            e.printStackTrace();
                            return "";
                        }
                        return FYStringUtils.clearNull(adveId);
                    }
                    // Runs on the main thread. storageUtils is the final local from the enclosing
                    // call, so the result is written under the same key that was read.
                    protected void onPostExecute(final String result) {
                        FYLog.d("获取谷歌广告ID>>"+result);
                        mAdvertisingId = result;
                        storageUtils.setString(FYP_GPADVERRT_ID_STORAGE_KEY,mAdvertisingId);
                    }
                }.execute();
            }
            // The task has normally not finished yet, so this is the value held before the lookup
            // started.
            return FYStringUtils.clearNull(mAdvertisingId);
        }
    }
}
