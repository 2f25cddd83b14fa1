/*
 * Two provider constants with no values attached, compared by identity.
 */
package com.quabeto.talklife.model;

public enum  SurveyProvider {
    MIT,
    Cornell
}
