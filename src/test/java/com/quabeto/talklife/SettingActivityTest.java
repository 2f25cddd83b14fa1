/*
 * Drives SettingActivity through its rows and dialogs against the test backend and checks both the
 * server's copy of the user (serverUser) and the SessionManager copy. Each test signs in through
 * signIn(), then open() builds the activity. Helpers find a Setting by id in activity.settings,
 * take that row's view holder from rv_setting, tap the row or its sw_toggle switch, and idle the
 * main looper so dialogs appear. answered() then waits for the request to finish. The tall screen
 * qualifier keeps every row bound, and dayMode() resets the global night mode after each test so
 * the dark-mode test does not affect the others.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.TestBackend.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import app.common.core.manager.SessionManager;
import app.core.main.dialog.OptionDialog;
import app.core.main.manager.BillingManager;

/** What SettingActivity does, against the backend stand-in; tall enough to show every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SettingActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private SessionManager session;
  private Users user;
  /**
   * Replaced by each open(); a test that opens twice then works with the newer screen.
   */
  private SettingActivity activity;

  @Before
  public void signIn() {
    user = TestBackend.signIn();
    session = SessionManager.getInstance(app);
  }

  @After
  public void dayMode() {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
  }

  private void open() {
    // setup() takes the activity through create, start and resume and makes it visible, so the
    // list is bound before rows are looked up.
    activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
  }

  private Setting setting(String id) {
    for (Setting setting : activity.settings) {
      if (setting.getId().equals(id)) {
        return setting;
      }
    }
    return null;
  }

  private View row(String id) {
    RecyclerView list = activity.findViewById(R.id.rv_setting);
    // The adapter position is the setting's index in activity.settings.
    // findViewHolderForAdapterPosition returns null for a row that is not laid out, which the tall
    // screen prevents.
    return list.findViewHolderForAdapterPosition(activity.settings.indexOf(setting(id))).itemView;
  }

  private void tap(String id) {
    row(id).performClick();
    // Idling runs posted work, such as showing a dialog, before the test looks for it.
    ShadowLooper.idleMainLooper();
  }

  private void toggle(String id) {
    row(id).findViewById(R.id.sw_toggle).performClick();
    ShadowLooper.idleMainLooper();
  }

  /** Turns the row's switch and waits for the server's answer. */
  private void switched(String id) {
    toggle(id);
    answered();
  }

  private boolean switchOn(String id) {
    // Read through Checkable, so the check works with whatever switch class the layout uses.
    return ((android.widget.Checkable) row(id).findViewById(R.id.sw_toggle)).isChecked();
  }

  /** Waits until the screen's loading indicator has gone. */
  private void answered() {
    // currentFragment is the loading indicator. After an action that sends no request this returns
    // at once.
    TestBackend.await(() -> activity.currentFragment == null);
  }

  private static <T extends Dialog> T dialog() {
    ShadowLooper.idleMainLooper();
    // Because of generic erasure, a dialog of the wrong type fails with ClassCastException at the
    // caller's assignment, not here.
    @SuppressWarnings("unchecked") T dialog = (T) ShadowDialog.getLatestDialog();
    return dialog;
  }

  private static void pick(int position) {
    AlertDialog list = dialog();
    // The item listener receives a null view, so it must act on the position alone.
    list.getListView().performItemClick(null, position, position);
    ShadowLooper.idleMainLooper();
  }

  private static String message(AlertDialog alert) {
    return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
  }

  private void confirm(String id) {
    tap(id);
    AlertDialog alert = dialog();
    // Only the positive button is pressed; the tests use this for the actions that end the
    // session.
    alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  private String nextScreen() {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // Fails with a NullPointerException when no activity was started.
    return intent.getComponent().getClassName();
  }

  @Test
  public void changeTheDisplayName() {
    open();
    tap("ct_name");
    AlertDialog edit = dialog();
    EditText name = edit.findViewById(R.id.et_name);
    // A name of spaces only is refused with a toast and the dialog stays open, so the same dialog
    // is reused for the valid name.
    name.setText("   ");
    edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(app.getString(R.string.msg_input_first_name_notify), ShadowToast.getTextOfLatestToast());
    assertTrue(edit.isShowing());
    name.setText("Robin");
    edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    answered();
    assertEquals("Robin", serverUser().getDisplayName());
    // The new name is checked both on the server and in the row's title.
    assertEquals("Robin", ((TextView) row("ct_name").findViewById(R.id.tv_title)).getText().toString());
  }

  @Test
  public void changeThePasswordOnlyWithTheCurrentOne() {
    open();
    tap("ct_pass");
    Dialog change = dialog();
    ((EditText) change.findViewById(R.id.et_old_password)).setText("not the password");
    ((EditText) change.findViewById(R.id.et_new_password)).setText("newpassword9");
    // The strength label updates as the new password is typed, and "newpassword9" rates as Fair.
    assertEquals("Fair", ((TextView) change.findViewById(R.id.tv_pass_status)).getText().toString());
    ((EditText) change.findViewById(R.id.et_confirm_password)).setText("newpassword8");
    // A mismatched confirmation is caught on the screen, before any request is sent.
    change.findViewById(R.id.btn_ok).performClick();
    TextView error = change.findViewById(R.id.tv_error);
    assertEquals(app.getString(R.string.password_mismatch), error.getText().toString());
    ((EditText) change.findViewById(R.id.et_confirm_password)).setText("newpassword9");
    change.findViewById(R.id.btn_ok).performClick();
    // With matching new passwords the request goes out, and the server's refusal of the wrong
    // current password appears in the same error view.
    TestBackend.await(() -> error.getText().toString().equals("The current password is incorrect."));
    ((EditText) change.findViewById(R.id.et_old_password)).setText(TestBackend.PASSWORD);
    change.findViewById(R.id.btn_ok).performClick();
    TestBackend.await(() -> !change.isShowing());
    String login = "{\"Email\": \"" + user.getEmail() + "\", \"Password\": \"newpassword9\"}";
    // Logging in with the new password returns 200, showing the server stored it.
    assertEquals(200, TestBackend.post("auth/login", null, login));
  }

  @Test
  public void setTheBirthdayFrom16() {
    // The stored birthday uses day/month/year order: 15 January 2000.
    user.setDateOfBirth("15/01/2000");
    session.saveUser(user);
    open();
    tap("ct_birthday");
    DatePickerDialog picker = dialog();
    // The test expects the picker to open on the current year, not the stored one.
    assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
    // A date ten years ago is below the age the test expects, so a toast appears and no request
    // starts, leaving currentFragment null.
    picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(app.getString(R.string.msg_input_birthday_bigger_notify), ShadowToast.getTextOfLatestToast());
    assertNull(activity.currentFragment);
    tap("ct_birthday");
    picker = dialog();
    picker.updateDate(2000, 0, 15);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    answered();
    assertTrue(serverUser().getDateOfBirth().startsWith("2000-01-15"));
    // The server and the row title both give the date in year-month-day form.
    assertTrue(setting("ct_birthday").getTitle().startsWith("2000-01-15"));
  }

  @Test
  public void hideTheBirthday() {
    open();
    switched("tt_birthday");
    assertTrue(serverUser().isHiddenBirthday());
    assertTrue(session.getCurrentUser().isHiddenBirthday());
  }

  @Test
  public void pickAGenderOrWriteOne() {
    // With no extension there is no gender, so the row shows the setting_sex_null text.
    user.setUserExtension(null);
    session.saveUser(user);
    open();
    assertEquals(app.getString(R.string.setting_sex_null), setting("ct_gender").getTitle());
    tap("ct_gender");
    pick(0);
    answered();
    assertEquals("Female", serverUser().getUserExtension().getGender());
    assertEquals("Female", setting("ct_gender").getTitle());
    tap("ct_gender");
    // The index one past the gender array is the extra item that opens a dialog for typing a
    // gender.
    pick(app.getResources().getStringArray(R.array.v151_gender_arr).length);
    AlertDialog custom = dialog();
    EditText gender = custom.findViewById(R.id.et_gender);
    // Saving empty input is refused with a toast.
    custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(app.getString(R.string.msg_input_gender_notify), ShadowToast.getTextOfLatestToast());
    gender.setText("Agender");
    custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    answered();
    assertEquals("Agender", serverUser().getUserExtension().getGender());
  }

  @Test
  public void createAndRemoveThePasscode() {
    open();
    // Turning the switch on opens the create dialog; turning it off later opens the remove dialog.
    toggle("tt_passcode");
    Dialog create = dialog();
    ((EditText) create.findViewById(R.id.et_passcode)).setText("1234");
    ((EditText) create.findViewById(R.id.et_passcode_confirm)).setText("4321");
    create.findViewById(R.id.btn_ok).performClick();
    // Different entries show the mismatch error and store nothing.
    assertEquals(app.getString(R.string.passcode_mismatch), ((TextView) create.findViewById(R.id.tv_error)).getText().toString());
    ((EditText) create.findViewById(R.id.et_passcode_confirm)).setText("1234");
    create.findViewById(R.id.btn_ok).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("1234", session.getPasscode(user.getId()));
    assertTrue(switchOn("tt_passcode"));
    toggle("tt_passcode");
    Dialog remove = dialog();
    ((EditText) remove.findViewById(R.id.et_passcode)).setText("9999");
    remove.findViewById(R.id.btn_ok).performClick();
    assertEquals(app.getString(R.string.passcode_wrong), ((TextView) remove.findViewById(R.id.tv_error)).getText().toString());
    // Cancelling after a wrong passcode leaves both the passcode and the switch on.
    remove.findViewById(R.id.btn_cancel).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(switchOn("tt_passcode"));
  }

  @Test
  public void switchDarkModeAndGradients() {
    open();
    toggle("tt_gradient");
    assertTrue(session.isGradient());
    // The accessor and the raw boolean stored as IS_GRADIENT under TALKLIFE_DEFAULT_SETTING must
    // agree.
    assertTrue(session.getBoolean("IS_GRADIENT", "TALKLIFE_DEFAULT_SETTING"));
    toggle("tt_darkmode");
    assertTrue(session.isNightMode());
    // The global night mode changes too, which dayMode() undoes after the test.
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void snoozeNotificationsThenEndTheSnooze() {
    open();
    toggle("tt_snooze");
    // Picking entry 1 from the snooze list turns notification mode off on the server and leaves
    // the switch on.
    pick(1);
    answered();
    assertFalse(serverUser().isIsNotificationMode());
    assertTrue(switchOn("tt_snooze"));
    // Switching it off again turns notifications back on.
    switched("tt_snooze");
    assertTrue(serverUser().isIsNotificationMode());
    assertFalse(switchOn("tt_snooze"));
  }

  @Test
  public void closingTheSnoozeListLeavesNotificationsOn() {
    open();
    toggle("tt_snooze");
    // The switch flips on as soon as it is tapped. Cancelling the list turns it back off, and the
    // server is left unchanged.
    assertTrue(switchOn("tt_snooze"));
    dialog().cancel();
    ShadowLooper.idleMainLooper();
    assertFalse(switchOn("tt_snooze"));
    assertTrue(serverUser().isIsNotificationMode());
  }

  @Test
  public void chooseTriggerCategories() {
    open();
    tap("ct_set_trigger");
    OptionDialog categories = dialog();
    // Positions 0 and 2 are saved as keyword ids 1 and 3, one more than each list position.
    categories.listView.performItemClick(null, 0, 0);
    categories.listView.performItemClick(null, 2, 2);
    categories.findViewById(R.id.btn_save).performClick();
    answered();
    assertEquals(Arrays.asList(1, 3), serverUser().getKeywordId());
    assertFalse(categories.isShowing());
  }

  @Test
  public void turnOffTriggeringPostsAndTriggerFilters() {
    open();
    switched("tt_turn_off_trigger");
    switched("tt_disable_trigger");
    Users stored = serverUser();
    assertTrue(stored.getUserExtension().isRemoveTriggeringPosts());
    assertTrue(stored.isHideTrigger());
  }

  @Test
  public void openTheMutedKeywordsAndTheHiddenAndBlockedUsers() {
    open();
    tap("ct_muted_keywords");
    assertEquals(CustomMuteKeywordActivity.class.getName(), nextScreen());
    tap("ct_hidden");
    Intent hidden = shadowOf(activity).getNextStartedActivity();
    assertEquals(HiddenBlockUserActivity.class.getName(), hidden.getComponent().getClassName());
    // The hidden list opens without the isHiddenMode extra. The blocked list passes it as false,
    // and the default of true makes the check fail if the extra is missing.
    assertFalse(hidden.hasExtra("isHiddenMode"));
    tap("ct_block");
    assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isHiddenMode", true));
  }

  @Test
  public void removingAdsWaitsForAStorePurchase() throws Exception {
    // Purchases are enabled before open() so the activity builds its purchase rows.
    session.getAppConfig().getModules().getPurchase().setEnabled(true);
    open();
    tap("ct_off_ads");
    TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    AlertDialog error = dialog();
    // The tap first ends in the purchase error dialog, with nothing changed on the server.
    assertEquals(app.getString(R.string.iap_error_purchase), message(error));
    assertFalse(serverUser().isAdsRemoved());
    error.dismiss();
    String json = "{\"orderId\": \"GPA.1\", \"productId\": \"remove_ads\", \"purchaseToken\": \"token\", \"purchaseState\": 0}";
    // A purchase is then handed straight to BillingManager's update listener with response code 0,
    // the Play Billing OK code. The screen then records the ad removal on the server and in the
    // session.
    BillingManager.getInstance(app).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
        Collections.singletonList(new Purchase(json, "signature")));
    answered();
    assertTrue(serverUser().isAdsRemoved());
    assertTrue(session.getCurrentUser().isAdsRemoved());
  }

  @Test
  public void restoringPurchasesFindsNoStore() {
    session.getAppConfig().getModules().getPurchase().setEnabled(true);
    open();
    tap("ct_restore_purchase");
    // Restoring ends with the loading indicator gone and ads still on for the user.
    answered();
    assertFalse(serverUser().isAdsRemoved());
  }

  @Test
  public void hideBoostedPostsAndTurnOffAchievements() {
    session.getAppConfig().getModules().getPurchase().setEnabled(true);
    open();
    switched("tt_hide_boosted_post");
    // The achievements switch starts on, so switching it sets the disabled-achievement flag and
    // the switch then reads off.
    assertTrue(switchOn("tt_off_achievement"));
    switched("tt_off_achievement");
    Users stored = serverUser();
    assertTrue(stored.getUserExtension().isHideBoostedPostMode());
    assertTrue(stored.getUserExtension().isDisabledAchievement());
    assertFalse(switchOn("tt_off_achievement"));
  }

  @Test
  public void setTheMessagingSettings() {
    open();
    switched("tt_off_message");
    switched("tt_follow_mode");
    switched("tt_new_conversation");
    // Enter-to-send is toggled without waiting and is checked only in the session copy of the
    // user.
    toggle("tt_enter_to_send");
    Users stored = serverUser();
    assertTrue(stored.isChatDisabled());
    assertTrue(stored.getUserExtension().isEnabledMessageFollowingMode());
    assertTrue(stored.getUserExtension().isDisbaledNewConverstionMode());
    assertTrue(session.getCurrentUser().getUserExtension().isEnabledEnterToSendMode());
    assertFalse(switchOn("tt_off_message"));
  }

  @Test
  public void enterToSendStaysOnAfterARestartAndSendsOnEnter() {
    Users ben = ChatActivityTest.user("Ben");
    ChatActivityTest.user("Ann");
    open();
    toggle("tt_enter_to_send");
    session.clearSessionCache();
    SettingActivity.fetchUserProfile(activity);
    // Clearing the session cache and fetching the profile from the server shows the setting
    // survives a reload. A fresh screen must then show it on.
    answered();
    open();
    assertTrue(switchOn("tt_enter_to_send"));
    ChatActivity chat = ChatActivityTest.open(2, null, ben.getId(), null);
    EditText box = chat.findViewById(R.id.et_message);
    box.setText("Hello Ben");
    box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    // A down-and-up Enter pair on the message box sends the text without the send button.
    box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    Screens.settle();
    assertEquals("Hello Ben|", ChatActivityTest.texts(chat.getVisibleChatFragment()));
  }

  @Test
  public void aRefusedSwitchShowsTheStoredValueAndWhy() {
    open();
    // Signing out on the server first makes the next switch request fail. The switch returns to
    // its stored value, and a dialog gives the server's reason.
    assertEquals(200, TestBackend.post("auth/sign-out", user.getAccessToken(), "{}"));
    switched("tt_birthday");
    assertFalse(switchOn("tt_birthday"));
    AlertDialog error = dialog();
    assertEquals("You are signed out. Please sign in again.", message(error));
  }

  @Test
  public void takeABreak() {
    open();
    tap("ct_force_break");
    // The first break option also turns notifications off and the snooze switch on.
    pick(0);
    answered();
    assertFalse(serverUser().isIsNotificationMode());
    assertTrue(switchOn("tt_snooze"));
  }

  @Test
  public void deleteTheAccount() {
    open();
    confirm("ct_delete_account");
    TestBackend.await(() -> activity.isFinishing());
    assertNull(session.getCurrentUser());
    assertEquals("com.quabeto.talklife.LoginActivity", nextScreen());
    String login = "{\"Email\": \"" + user.getEmail() + "\", \"Password\": \"" + TestBackend.PASSWORD + "\"}";
    // After deletion the old credentials are refused with 401.
    assertEquals(401, TestBackend.post("auth/login", null, login));
  }

  @Test
  public void logOut() {
    open();
    confirm("ct_log_out");
    TestBackend.await(() -> activity.isFinishing());
    assertNull(session.getCurrentUser());
    assertEquals("com.quabeto.talklife.LoginActivity", nextScreen());
    // The old access token is refused after logging out.
    assertEquals(401, TestBackend.post("users/me", user.getAccessToken(), "{}"));
  }

  @Test
  public void reloadTheUserFromTheServer() {
    open();
    // The profile is changed on the server without the app, and fetchUserProfile pulls the change
    // into the session.
    assertEquals(200, TestBackend.post("users/me/profile", user.getAccessToken(), "{\"DisplayName\": \"Elsewhere\"}"));
    SettingActivity.fetchUserProfile(activity);
    answered();
    assertEquals("Elsewhere", session.getCurrentUser().getDisplayName());
  }
}
