/*
 * Gson maps the JSON key Text onto the one string field.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;

/**
 * The feed's emotion prompt.
 */
public class EmotionTextResponse extends ApiResponse {
  @SerializedName("Text")
  public String text;
}
