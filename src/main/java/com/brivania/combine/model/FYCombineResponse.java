/*
 * Adds the combine module's error status codes to FYResponse and gives each a default Chinese
 * message, which getMessage returns when no message was set on the response.
 */
package com.brivania.combine.model;

import com.brivania.core.model.FYResponse;
import com.brivania.core.utils.FYStringUtils;

/**
 * 合并模块返回数据实例
 */

public class FYCombineResponse extends FYResponse {

    /**
     * Status 0 is not listed here; the container sends 0 for success, so it has no default
     * message.
     */
    public static final int NO_LOGIN         = 11001; // 未登录
    public static final int CREATE_ORDER_FAILURE   = 11002; // 创建订单失败
    public static final int PAY_CANCEL       = 11003; // 支付取消
    public static final int PAY_FAILURE      = 11004; // 支付失败

    public static final int LOGIN_FAILURE    = 10001; // 登录失败
    public static final int LOGIN_CANCEL     = 10002; // 登录取消

    public static final int NET_ERROR        = 8001; // 网络异常

    public static final int PARAM_ERROR      = 9001; // 参数异常
    public static final int INIT_FAILURE     = 12001; //初始化失败
    public static final int NO_BIND_THIRD    = 14001; //第三方未绑定

    /**
     * A message set explicitly always wins. Otherwise the status picks the default: status 11003
     * with an empty message returns 支付取消. An unlisted status, such as 0 or -1, falls out of the
     * switch and returns the empty super message as it is.
     */
    @Override
    public String getMessage() {

        if(FYStringUtils.isEmpty(super.getMessage())) {

            switch (this.getStatus()) {
                case NO_LOGIN:
                    return "未登录";
                case LOGIN_FAILURE:
                    return "登录失败";
                case LOGIN_CANCEL:
                    return  "登录取消";
                case CREATE_ORDER_FAILURE:
                    return "创建订单失败";
                case PAY_CANCEL:
                    return  "支付取消";
                case PAY_FAILURE:
                    return "支付失败";
                case NET_ERROR:
                    return "网络异常";
                case PARAM_ERROR:
                    return "参数异常";
                case INIT_FAILURE:
                    return  "初始化失败";
                case NO_BIND_THIRD:
                    return "第三方未绑定";
            }
        }

        return super.getMessage();
    }
}
