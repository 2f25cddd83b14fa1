package app.main.core.data.local.model;

/**
 * A change to the signed-in user's profile: the fields that are not null are sent.
 */
public class ProfileUpdate {
  public String displayName;
  public String bio;
}
