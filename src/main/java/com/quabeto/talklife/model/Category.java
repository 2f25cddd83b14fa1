/*
 * Models a category with an id, a name, a colour string and a client-side isSelected flag. The
 * capitalised field names match their JSON keys. getColor rewrites 0x to # before returning. The
 * explicit serialVersionUID keeps the Java serialization id fixed when the class changes.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {
  public static final long serialVersionUID = 2636138396572143773L;

  @SerializedName("Id")
  public String Id;

  @SerializedName("Name")
  public String Name;


  @SerializedName("Color")
  public String Color;

  public boolean isSelected;

  public String getId() {
    return Id;
  }

  public void setId(String id) {
    Id = id;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }

  public String getColor() {
    // Normalise a "0x" colour prefix to "#"
    if (Color != null) Color = Color.replace("0x", "#");

    // The rewrite is stored back in Color, so after the first call the field holds the # form.
    // replace changes every "0x" in the string, so "0xFF0000" becomes "#FF0000". setColor does no
    // rewrite; it takes effect at the next getColor.
    return Color;
  }

  public void setColor(String color) {
    this.Color = color;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }
}
