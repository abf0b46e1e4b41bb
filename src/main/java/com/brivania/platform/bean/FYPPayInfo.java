package com.brivania.platform.bean;

/**
 * 平台支付信息 (FYAction.doPay takes it and does nothing with it).
 */
public class FYPPayInfo {
}
