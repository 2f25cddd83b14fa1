/*
 * Drives the cover picker through Robolectric: a signed-in user opens it, taps a cover row and
 * answers the confirmation dialog, and the test checks the result the activity finishes with.
 * open() waits until every cover from Profiles.COVERS is loaded and currentFragment is cleared,
 * then lays out the list so its rows exist as child views. answer() clicks a button on the latest
 * AlertDialog and drains the main looper, so each assertion sees the state the click left behind.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.quabeto.talkcampus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Profiles;

/** Choosing a cover, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCoverActivityTest {

  private static ChooseCoverActivity open() {
    ChooseCoverActivity activity = Screens.launch(ChooseCoverActivity.class);
    // Both conditions are needed: a full list can still have currentFragment set on top of it.
    TestBackend.await(() -> activity.covers.size() == Profiles.COVERS.size() && activity.currentFragment == null);
    // Without a layout pass the list has no child views, and getChildAt would return null.
    Screens.layout(activity.coverList);
    return activity;
  }

  private static void answer(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    // The click's follow-up work, such as finishing or showing the next dialog, is posted to the
    // main looper, so it is run here before anything is asserted.
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void chooseACover() {
    TestBackend.signIn();
    ChooseCoverActivity activity = open();
    activity.coverList.getChildAt(1).performClick();
    assertEquals(activity.getString(R.string.msg_choose_cover_confirm), dialogMessage());
    answer(DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // Child 1 is the second row, and the URL it returns is the cover stored under key "2", so row
    // indexes run one below the keys.
    assertEquals(Profiles.COVERS.get("2"), shadowOf(activity).getResultIntent().getStringExtra("talklife.intent.tl.cover.url"));
  }

  @Test
  public void aCoverNotConfirmedOffersTheListAgain() {
    TestBackend.signIn();
    ChooseCoverActivity activity = open();
    activity.coverList.getChildAt(0).performClick();
    // Declining the confirmation brings up the retry popup; accepting that reloads the list, which
    // the await and the size check below confirm.
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(activity.getString(R.string.msg_retry_popup), dialogMessage());
    answer(DialogInterface.BUTTON_POSITIVE);
    TestBackend.await(() -> activity.currentFragment == null);
    Screens.settle();
    assertEquals(Profiles.COVERS.size(), activity.covers.size());
    // After a reload the cancel button still closes the screen, with RESULT_CANCELED and no URL.
    click(activity, R.id.ftv_cancel);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }
}
