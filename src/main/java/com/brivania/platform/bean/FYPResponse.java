package com.brivania.platform.bean;

import com.brivania.core.model.FYResponse;

/**
 * Platform callback data: status and data, as FYResponse.
 */
public class FYPResponse extends FYResponse {
}
