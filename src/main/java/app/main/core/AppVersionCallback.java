/*
 * Acts on the version answer only while the main feed is live. A forced update shows a dialog with
 * no "later" button and stops there. Otherwise, a latestVersion that compare ranks above
 * APP_VERSION gets a dialog the user can put off. After that, the rating configs, the promotion
 * and the no-post warning follow.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.MainFeedActivity;

import app.common.core.base.AlertDialogData;
import app.common.core.network.AppVersionResponse;
import app.main.core.manager.PromptManager;
import retrofit2.Call;

/**
 * Tells the user of a newer version (a required one cannot be put off), then shows the prompts and
 * the promotion that the answer brings.
 */
public class AppVersionCallback extends MainFeedCallback<AppVersionResponse> {
  /** The version this build reports to the server. */
  public static final String APP_VERSION = "1.8.2";

  public AppVersionCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<AppVersionResponse> call, AppVersionResponse response) {
    if (!isLive()) {
      return;
    }
    // Both dialogs share this listener, which sends the user to the store.
    AlertDialogData.Listener update = () -> PromptManager.getInstance().openStore(activity);
    if (response.forceUpdate) {
      activity.showAlertDialog(new AlertDialogData(activity.getString(R.string.update_title),
          activity.getString(R.string.update_required), activity.getString(R.string.update_now), null, update));
      // Returning here skips the rating, the promotion and the no-post warning while an update is
      // required.
      return;
    }
    // For example, "1.9.0" against "1.8.2" compares 9 with 8 at the second part and gives 1, so
    // the dialog shows. An equal or older version shows nothing.
    if (response.latestVersion != null && compare(response.latestVersion, APP_VERSION) > 0) {
      activity.showAlertDialog(new AlertDialogData(activity.getString(R.string.update_title),
          activity.getString(R.string.update_available, response.latestVersion), activity.getString(R.string.update_now),
          activity.getString(R.string.prompt_later), update));
    }
    if (response.resource != null && response.resource.getNotificationConfigs() != null) {
      MainFeedActivity.showRatingFromConfigs(activity, response.resource.getNotificationConfigs());
    }
    activity.showPromotion(response.promotion);
    activity.showNoPostWarning();
  }

  /** Compares dotted version numbers part by part, e.g. 1.10.0 is after 1.9.2. */
  public static int compare(String a, String b) {
    String[] aParts = a.split("\\.");
    String[] bParts = b.split("\\.");
    for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
      // A missing part counts as 0, so "1.8" equals "1.8.0". A part that is not a number makes
      // Integer.parseInt throw NumberFormatException.
      int order = Integer.compare(i < aParts.length ? Integer.parseInt(aParts[i]) : 0, i < bParts.length ? Integer.parseInt(bParts[i]) : 0);
      if (order != 0) {
        return order;
      }
    }
    return 0;
  }
}
