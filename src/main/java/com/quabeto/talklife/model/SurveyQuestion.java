/*
 * Carries one survey question and its answer list, read from JSON through Gson's @SerializedName
 * keys. The question type stays a raw int, and the nested QuestionType enum lists the known codes
 * for callers to compare against. Each accessor only reads or writes its public field.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyQuestion {

    @SerializedName("Id")
    public String questionId;

    @SerializedName("Title")
    public String title;

    @SerializedName("Header")
    public String header;

    @SerializedName("SubTitle")
    public String subtitle;

    @SerializedName("Description")
    public String description;

    public enum QuestionType {
        /**
         * Codes 1 to 6 in declaration order; a stored questionType of 4 equals SCREENING.value.
         */
        BASELINE(1), DAILY(2), WEEKLY(3), SCREENING(4), HARVARD_AFTER_POSTING(5), CORNELL_AFTER_POSTING(6);

        public final int value;

        QuestionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * A missing key leaves 0, which matches no QuestionType constant; no range check happens here.
     */
    @SerializedName("SurveyQuestionTypeId")
    public int questionType;

    /**
     * Both flags default to false when their keys are absent; nothing here stops both being true
     * at once.
     */
    @SerializedName("IsSingleChoice")
    public boolean isSingleChoise;

    @SerializedName("IsSliderQuestion")
    public boolean isSliderQuestion;

    /**
     * Stays null if the JSON has no Answers key; getSurveyAnswers returns this same list, so
     * changes made through it show up in this object.
     */
    @SerializedName("Answers")
    public List<SurveyAnswer> surveyAnswers;

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<SurveyAnswer> getSurveyAnswers() {
        return surveyAnswers;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSingleChoise() {
        return isSingleChoise;
    }

    public boolean isSliderQuestion() {
        return isSliderQuestion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setSingleChoise(boolean singleChoise) {
        isSingleChoise = singleChoise;
    }

    public void setSliderQuestion(boolean sliderQuestion) {
        isSliderQuestion = sliderQuestion;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSurveyAnswers(List<SurveyAnswer> surveyAnswers) {
        this.surveyAnswers = surveyAnswers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
