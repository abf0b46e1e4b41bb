/*
 * Receives the questionnaire module's init result as an FYQResponse.
 */
package com.brivania.question.listener;

import com.brivania.question.model.FYQResponse;

public interface FYQuestionCallback {
    void initCallback(FYQResponse response);
}
