/*
 * Gson fills the single categories list from the response's Categories key.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Category;

import java.util.List;

/**
 * The post categories.
 */
public class CategoryListResponse extends ApiResponse {
  /**
   * Stays null when the key is absent.
   */
  @SerializedName("Categories")
  public List<Category> categories;
}
