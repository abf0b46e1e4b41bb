package com.brivania.platform.msgbus.entity;

/**
 * The thread a receiver runs on.
 */
public enum ThreadMode {
    MAIN
}
