package com.brivania.platform.base.view;

/**
 * MVP presenter: the screen hands itself over once it is created.
 */
public interface IFYPresenter<V extends IFYView> {
    void attachView(V view);
}
