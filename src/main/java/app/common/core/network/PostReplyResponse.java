/*
 * Gson maps the object under the JSON key Reply into one SubComment.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.SubComment;

/**
 * The reply just posted.
 */
public class PostReplyResponse extends ApiResponse {
  /**
   * Null when the server omits Reply.
   */
  @SerializedName("Reply")
  public SubComment reply;
}
