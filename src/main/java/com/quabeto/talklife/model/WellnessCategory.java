package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A wellness centre topic with its articles (Serializable: the list travels as an Intent extra).
 */
public class WellnessCategory implements Serializable {
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("ImageUrl")
    public String imageUrl;
    @SerializedName("Articles")
    public List<Article> articles;

    /** One article page of a category. */
    public static class Article implements Serializable {
        @SerializedName("Title")
        public String title;
        @SerializedName("Content")
        public String content;
    }
}
