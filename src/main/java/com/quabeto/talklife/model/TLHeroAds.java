/*
 * Declares an empty public class with no fields or methods.
 */
package com.quabeto.talklife.model;

public class TLHeroAds {
}
