package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.MainComment;
import com.quabeto.talklife.model.SubComment;

import java.util.List;

/**
 * A comment and its replies, for opening a reply from a notification.
 */
public class ReplyThreadResponse extends ApiResponse {
  @SerializedName("Comment")
  public MainComment comment;
  @SerializedName("Replies")
  public List<SubComment> replies;
}
