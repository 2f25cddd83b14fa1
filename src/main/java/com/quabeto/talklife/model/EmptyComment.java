/*
 * Has no fields or behavior, so an instance carries nothing beyond its type.
 */
package com.quabeto.talklife.model;

public class EmptyComment {
    public EmptyComment() {
    }

}
