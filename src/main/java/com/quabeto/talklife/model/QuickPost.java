/*
 * Declares an empty class with no fields or methods.
 */
package com.quabeto.talklife.model;

public class QuickPost {
}
