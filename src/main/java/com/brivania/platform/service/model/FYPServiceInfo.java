package com.brivania.platform.service.model;

import java.util.HashMap;

/**
 * 客服页面参数 (query parameters of the customer-service page)
 */
public class FYPServiceInfo extends HashMap<String, String> {
}
