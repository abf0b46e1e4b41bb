// Stand-in for the Facebook SDK's ShareMediaContent: the pictures of one share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes only photos, while the SDK's builder takes any ShareMedia, videos too.
 */
public class ShareMediaContent {
    private final List<SharePhoto> media;

    private ShareMediaContent(List<SharePhoto> media) {
        this.media = media;
    }

    public List<SharePhoto> getMedia() {
        return media;
    }

    public static class Builder {
        private final List<SharePhoto> media = new ArrayList<>();

        public Builder addMedium(SharePhoto medium) {
            media.add(medium);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(media);
        }
    }
}
