/*
 * Gson fills the single category list from the response's Categories key.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.WellnessCategory;

import java.util.List;

/**
 * The wellness centre's categories.
 */
public class WellnessCategoriesResponse extends ApiResponse {
  /**
   * Stays null when the key is absent.
   */
  @SerializedName("Categories")
  public List<WellnessCategory> categories;
}
