package app.main.core;

import com.quabeto.talklife.SelfHarmSurveyIntroActivity;

import app.common.core.base.AlertDialogData;

/**
 * The apology to a user under 18: once read, the survey is declined as the close button does.
 */
public class UnderAgeCallback implements AlertDialogData.Listener {
  public final SelfHarmSurveyIntroActivity activity;

  public UnderAgeCallback(SelfHarmSurveyIntroActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.declineSurvey();
  }
}
