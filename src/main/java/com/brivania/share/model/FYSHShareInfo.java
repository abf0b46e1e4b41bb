/*
 * Describes one share request: a title, text, a bitmap, a link and a media type string that
 * plugins branch on. The string getters pass values through FYStringUtils.clearNull, and getParams
 * turns the fields into JSON text.
 */
package com.brivania.share.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Title : FYSHShareInfo
 */
public class FYSHShareInfo {
    private String title;//标题
    private String content;//内容
    private Bitmap image;//图片
    private String url;//链接
    private String mediaType;//分享类型

    public String getTitle() {
        return FYStringUtils.clearNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return FYStringUtils.clearNull(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap getImage() {
        // With no bitmap set, the fysh_holder drawable is decoded again on every call. Callers get
        // a placeholder instead of null, but the result is not cached.
        if (image == null) {
            int resId = FYResUtils.getDrawableId("fysh_holder");
            return BitmapFactory.decodeResource(FYAPP.getInstance().getApplication().getResources(), resId);
        }
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getUrl() {
        return FYStringUtils.clearNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMediaType() {
        return FYStringUtils.clearNull(mediaType);
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getParams() {
        Map<String, Object> map = new HashMap<>();

        map.put("title", getTitle());
        map.put("content", getContent());
        // The bitmap is not serialized. Only a marker saying whether one was set goes into the
        // JSON.
        map.put("image", image == null ? "null" : "a bitmap object");
        map.put("url", getUrl());
        map.put("mediaType", getMediaType());

        return FYJSONUtils.mapToJSON(map);
    }
}
