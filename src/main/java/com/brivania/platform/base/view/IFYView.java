package com.brivania.platform.base.view;

/**
 * MVP 视图标记接口
 */
public interface IFYView {
}
