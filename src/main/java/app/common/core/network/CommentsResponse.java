package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.MainComment;

import java.util.Date;
import java.util.List;

/**
 * A page of a post's comments and the cursor for the next page.
 */
public class CommentsResponse extends ApiResponse {
  @SerializedName("Comments")
  public List<MainComment> comments;
  @SerializedName("LastDate")
  public Date lastDate;
}
