/*
 * Gson reads the Keywords array as a list of plain strings.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The popular search keywords.
 */
public class SearchKeywordsResponse extends ApiResponse {
  /**
   * Stays null when the key is absent.
   */
  @SerializedName("Keywords")
  public List<String> keywords;
}
