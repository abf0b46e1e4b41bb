package com.brivania.pay.model;

import com.brivania.core.model.FYResponse;

/**
 * 支付模块返回数据实例：status 0 成功，-2 取消，-1 其他失败。
 */
public class FYPayResponse extends FYResponse {
}
