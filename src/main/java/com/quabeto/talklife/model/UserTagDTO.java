/*
 * Holds a tag id and name as public fields without accessors.
 */
package com.quabeto.talklife.model;

public class UserTagDTO {
    public String id;
    public String name;
}
