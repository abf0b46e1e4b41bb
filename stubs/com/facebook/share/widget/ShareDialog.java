// Stand-in for the Facebook SDK's ShareDialog: hands the content to the Facebook app (an activity for result) and its answer to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;

import java.util.ArrayList;

/**
 * Always starts the Facebook app for result. The SDK's dialog can fall back to a web dialog when
 * the app is missing; here a missing app makes startActivityForResult throw.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    /** extras of the intent to the Facebook app, and the error extra of its answer */
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_ERROR = "error";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * Takes any object. Content that is neither a link nor media goes out with no extras, where
     * the SDK's show accepts only share content.
     */
    public void show(Object content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_PACKAGE);
        if (content instanceof ShareLinkContent) {
            intent.putExtra(EXTRA_LINK, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else if (content instanceof ShareMediaContent) {
            ArrayList<Bitmap> photos = new ArrayList<>();
            for (SharePhoto photo : ((ShareMediaContent) content).getMedia()) {
                photos.add(photo.getBitmap());
            }
            intent.putParcelableArrayListExtra(EXTRA_PHOTOS, photos);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
