/*
 * Facebook share plugin for FYShare. The constructor builds a ShareDialog and registers one
 * callback that maps the SDK's success, cancel and error results to FYSHResponse statuses 0,
 * CANCEL and -1. init must supply the share info and callback before the single "facebook" entry
 * from getShareSubs is tapped. The host activity must pass its activity results to handle so that
 * the CallbackManager can deliver those outcomes.
 */
package com.brivania.share.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.brivania.core.base.FYAPP;
import com.brivania.share.FYShare;
import com.brivania.share.model.FYSHResponse;
import com.brivania.share.model.FYSHShareInfo;
import com.brivania.share.model.FYSHShareSub;
import com.brivania.share.utils.FYAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title : FYSHPluginFB
 */

public class FYSHPluginFB implements FYShare.FYSHPluginProtocol {
    public static final String KEY = "fb";

    private ShareDialog mShareDialog;
    private FYShare.FYSHPluginCallback mCallback;
    private FYSHShareInfo mInfo;
    private CallbackManager mCallbackManager;

    public FYSHPluginFB() {
        // The dialog is bound to the activity that is on top when the plugin is constructed, not
        // when sharing starts.
        mCallbackManager = CallbackManager.Factory.create();
        Activity activity = FYAPP.getInstance().getTopActivity();
        mShareDialog = new ShareDialog(activity);

        mShareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        FYSHResponse response = new FYSHResponse();
                        response.setStatus(0);
                        // Each outcome checks the callback for null, because the dialog could
                        // report before init has set one.
                        if (mCallback != null) {
                            mCallback.callback(response);
                        }
                    }

                    @Override
                    public void onCancel() {
                        FYSHResponse response = new FYSHResponse();
                        response.setStatus(FYSHResponse.CANCEL);
                        if (mCallback != null) {
                            mCallback.callback(response);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        FYSHResponse response = new FYSHResponse();
                        response.setStatus(-1);
                        if (mCallback != null) {
                            mCallback.callback(response);
                        }
                    }
                });
    }

    @Override
    public void init(FYSHShareInfo info, FYShare.FYSHPluginCallback callback) {
        mInfo = info;
        mCallback = callback;
    }

    @Override
    public List<FYSHShareSub> getShareSubs() {
        // The action reads mInfo when it is tapped, not when this list is built, so a later init
        // still takes effect.
        FYSHShareSub shareSub = new FYSHShareSub();
        shareSub.setTitle("facebook");
        shareSub.setImage("fysh_facebook");
        shareSub.setAction(new FYSHShareSub.Action() {
            @Override
            public void start() {
                startShare(mInfo);
            }
        });

        List<FYSHShareSub> list = new ArrayList<>();
        list.add(shareSub);
        return list;
    }

    @Override
    public void handle(int requestCode, int resultCode, Intent data) {
        // Results reach the registered FacebookCallback only through this call to the
        // CallbackManager.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    private void startShare(FYSHShareInfo info) {
        // If the Facebook app package is not installed, reports NOT_APP and returns before any
        // dialog is shown.
        if (!FYAppUtils.isInstallApp("com.facebook.katana")) {
            FYSHResponse response = new FYSHResponse();
            response.setStatus(FYSHResponse.NOT_APP);
            if (mCallback != null) {
                mCallback.callback(response);
            }
            return;
        }
        // Only the media types "web" and "image" are handled. "web" shares the URL as link
        // content, and "image" shares getImage, which can be the placeholder drawable. Any other
        // type shows nothing and triggers no callback.
        if ("web".equals(info.getMediaType())) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(info.getUrl()))
                    .build();
            mShareDialog.show(shareLinkContent);
        } else if ("image".equals(info.getMediaType())) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(info.getImage())
                    .build();

            ShareMediaContent content = new ShareMediaContent.Builder()
                    .addMedium(photo)
                    .build();

            mShareDialog.show(content);
        }
    }
}
