/*
 * Plain holder for one quiz item: question text, four options and the answer, plus an optional
 * fifth option and explanation set after construction.
 */
package com.renlara.fastrupees;

public class Question {

    String question_value;
    String answer;
    String explanation;
    String option_1;
    String option_2;
    String option_3;
    String option_4;
    String option_5;

    /**
     * Arguments run question, the four options, then answer; QuestionActivity scores by comparing
     * the tapped option's text with answer, so answer must equal one option exactly.
     */
    public Question(String question_value,String option_1, String option_2, String option_3, String option_4, String answer) {
        this.option_1 = option_1;
        this.option_2 = option_2;
        this.option_3 = option_3;
        this.option_4 = option_4;
        this.question_value = question_value;
        this.answer = answer;
    }

    public void setOption_5(String option_5) {
        this.option_5 = option_5;
    }


    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
