/*
 * Enumerates two kinds of setting change: POST_GRADIENT and THEME.
 */
package com.quabeto.talklife.model;

public enum SettingChanged {
    POST_GRADIENT, THEME
}
