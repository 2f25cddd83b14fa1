package app.common.core.network;

import com.google.gson.annotations.SerializedName;

/**
 * The age check: whether the signed-in user is under 16.
 */
public class AgeCheckResponse extends ApiResponse {
  @SerializedName("IsUnder16")
  public boolean isUnder16;
  @SerializedName("Age")
  public int age;
}
