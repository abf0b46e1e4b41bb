package com.brivania.platform.bean;

/**
 * Platform pay info (FYAction.doPay takes it and does nothing with it).
 */
public class FYPPayInfo {
}
