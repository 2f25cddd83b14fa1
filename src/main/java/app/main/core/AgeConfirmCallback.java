package app.main.core;

import android.content.Intent;

import com.quabeto.talklife.InformedConsentActivity;
import com.quabeto.talklife.SelfHarmSurveyIntroActivity;

import app.common.core.base.AlertDialogData;

/**
 * The answer to "are you 18 or over" before the self-harm survey: yes goes on to the informed
 * consent of the same provider, no to the apology.
 */
public class AgeConfirmCallback implements AlertDialogData.Listener {
  public final SelfHarmSurveyIntroActivity activity;

  public AgeConfirmCallback(SelfHarmSurveyIntroActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.startActivity(new Intent(activity, InformedConsentActivity.class)
        .putExtra("talklife.extra.survey.provider", activity.provider.ordinal()));
    activity.finish();
  }

  @Override
  public void onNegative() {
    SelfHarmSurveyIntroActivity.showUnderAgeDialogDelayed(activity);
  }
}
