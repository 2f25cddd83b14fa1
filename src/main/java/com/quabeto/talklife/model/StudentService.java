package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

/**
 * A link to one of the services that the user's university offers its students.
 */
public class StudentService {
    @SerializedName("Title")
    public String title;
    @SerializedName("Link")
    public String link;
    @SerializedName("LinkTitle")
    public String linkTitle;
}
