package com.brivania.platform.msgbus.annotation;

import com.brivania.platform.msgbus.entity.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method of a registered object as the receiver of the posts whose
 * tag is one of tags.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnReceiveMsg {
    Tag[] tags();

    ThreadMode target() default ThreadMode.MAIN;
}
