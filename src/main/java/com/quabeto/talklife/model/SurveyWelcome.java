/*
 * Holds a welcome subject, a description and a shown flag in public capitalized fields that carry
 * no serialization annotations. Each accessor only reads or writes its field, and the flag starts
 * false until set.
 */
package com.quabeto.talklife.model;

public class SurveyWelcome {

    public String SurveyWelcomeDesc;

    public String SurveyWelcomeSubject;

    public boolean IsSurveyWelcomeShown;

    public String getSurveyWelcomeDesc() {
        return SurveyWelcomeDesc;
    }

    public String getSurveyWelcomeSubject() {
        return SurveyWelcomeSubject;
    }

    public boolean isSurveyWelcomeShown() {
        return IsSurveyWelcomeShown;
    }

    public void setSurveyWelcomeDesc(String surveyWelcomeDesc) {
        SurveyWelcomeDesc = surveyWelcomeDesc;
    }

    public void setSurveyWelcomeShown(boolean surveyWelcomeShown) {
        IsSurveyWelcomeShown = surveyWelcomeShown;
    }

    public void setSurveyWelcomeSubject(String surveyWelcomeSubject) {
        SurveyWelcomeSubject = surveyWelcomeSubject;
    }
}
