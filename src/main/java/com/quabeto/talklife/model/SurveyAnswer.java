/*
 * Carries one survey answer read from JSON through Gson's @SerializedName keys, plus a local
 * selection flag. The answer type is stored as a raw int, and the nested AnswerType enum lists the
 * known codes; matching the two is left to callers. Each accessor only reads or writes its public
 * field, so direct field access and the accessors see the same state.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class SurveyAnswer {

    @SerializedName("Id")
    public String answerID;

    @SerializedName("Description")
    public String description;

    /**
     * Raw code from AnswerTypeId; a missing key leaves it 0, which matches no AnswerType constant.
     */
    @SerializedName("AnswerTypeId")
    public int answerType;

    public enum AnswerType {
        /**
         * Codes 1 to 4 in declaration order; a stored answerType of 3 equals CHOOSE_TIME.value.
         */
        CHECK_TYPE(1), FREE(2), CHOOSE_TIME(3), FREE_TEXT(4);

        public final int value;

        AnswerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @SerializedName("SurveyQuestionId")
    public String surveyQuestionId;

    /**
     * Kept as a plain string; no lookup of the referenced question happens here.
     */
    @SerializedName("NextSurveyQuestionId")
    public String nextSurveyQuestionId;

    @SerializedName("UserInput")
    public String userInput;

    @SerializedName("IsKeyPadShown")
    public boolean isKeyPadShown;

    public boolean isSelected;

    public String getAnswerID() {
        return answerID;
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getDescription() {
        return description;
    }

    public String getNextSurveyQuestionId() {
        return nextSurveyQuestionId;
    }

    public String getSurveyQuestionId() {
        return surveyQuestionId;
    }

    public String getUserInput() {
        return userInput;
    }

    public boolean isKeyPadShown() {
        return isKeyPadShown;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAnswerID(String answerID) {
        this.answerID = answerID;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyPadShown(boolean keyPadShown) {
        isKeyPadShown = keyPadShown;
    }

    public void setNextSurveyQuestionId(String nextSurveyQuestionId) {
        this.nextSurveyQuestionId = nextSurveyQuestionId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSurveyQuestionId(String surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

}
