/*
 * Receives a result type and its JSON text from the questionnaire bridge.
 */
package com.brivania.question.listener;

public interface FYQuestionBridgeCallback {
    void callback(String type, String infoJson);
}
