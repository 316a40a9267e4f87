/*
 * Callbacks a question load reports to: a loaded list with its topic, a single question, or an
 * error.
 */
package com.renlara.fastrupees;

import java.util.ArrayList;

public interface LoadCallbackQuestionList {

    void onQuestionListLoaded(ArrayList<Question> questionArrayList, String topic_Name);

    void onQuestionLoaded(Question question);

    void onQuestionError();
}
