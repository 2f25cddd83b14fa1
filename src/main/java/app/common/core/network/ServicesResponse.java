/*
 * Gson maps a university name and a list of services from two separate JSON keys.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.StudentService;

import java.util.List;

/**
 * The student services of the user's university.
 */
public class ServicesResponse extends ApiResponse {
  /**
   * Null when the key is absent.
   */
  @SerializedName("UniversityName")
  public String universityName;
  /**
   * Null when the key is absent.
   */
  @SerializedName("Services")
  public List<StudentService> services;
}
