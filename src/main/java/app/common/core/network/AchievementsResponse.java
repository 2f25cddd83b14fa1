package app.common.core.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's achievements, achieved or in progress.
 */
public class AchievementsResponse extends ApiResponse {
  @SerializedName("Achievements")
  public List<Achievement> achievements;

  /** One achievement; an empty achievedAt means it is still in progress. */
  public static class Achievement {
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Description")
    public String description;
    @SerializedName("ImageUrl")
    public String imageUrl;
    @SerializedName("Progress")
    public int progress;
    @SerializedName("Target")
    public int target;
    @SerializedName("AchievedAt")
    public String achievedAt;
  }
}
