package com.brivania.platform.service.model;

import java.util.HashMap;

/**
 * Query parameters of the customer-service page
 */
public class FYPServiceInfo extends HashMap<String, String> {
}
