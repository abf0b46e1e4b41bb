/*
 * Data for one cell of the share action sheet: an image name and a title, both read back through
 * FYStringUtils.clearNull.
 */
package com.brivania.share.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * Title : FYSHActionSheetModel
 */

public class FYSHActionSheetModel {
    private String image;
    private String title;

    public String getImage() {
        return FYStringUtils.clearNull(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return FYStringUtils.clearNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
