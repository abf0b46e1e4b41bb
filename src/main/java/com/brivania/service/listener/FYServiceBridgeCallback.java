/*
 * Receives a result type, such as "FYSInitCallback", and its JSON text.
 */
package com.brivania.service.listener;

public interface FYServiceBridgeCallback {
    void callback(String type, String infoJson);
}
