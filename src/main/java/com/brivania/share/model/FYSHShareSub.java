/*
 * Plain holder for one share entry offered by a plugin. Nothing validates the fields, so title,
 * image and action stay null until set.
 */
package com.brivania.share.model;

/**
 * Title : FYSHShareSub
 * 插件提供的一个分享入口：标题、图片（drawable 名）和点击后的动作
 */
public class FYSHShareSub {
    private String title;
    private String image;
    private Action action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * What picking the entry does; callers invoke start() themselves.
     */
    public interface Action {
        void start();
    }
}
