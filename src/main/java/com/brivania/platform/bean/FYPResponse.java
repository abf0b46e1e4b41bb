package com.brivania.platform.bean;

import com.brivania.core.model.FYResponse;

/**
 * 平台回调数据: status and data, as FYResponse.
 */
public class FYPResponse extends FYResponse {
}
