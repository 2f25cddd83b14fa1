package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.MainComment;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.Users;

import java.util.List;

/**
 * A page of search results with the running counts to send with the next page.
 */
public class SearchResponse extends ApiResponse {
  @SerializedName("UsersCount")
  public int usersCount;
  @SerializedName("QuestionsCount")
  public int questionsCount;
  @SerializedName("AnswersCount")
  public int answersCount;
  @SerializedName("Users")
  public List<Users> users;
  @SerializedName("Blogs")
  public List<QuestionDTO> blogs;
  @SerializedName("Questions")
  public List<QuestionDTO> questions;
  @SerializedName("Answers")
  public List<MainComment> answers;
}
