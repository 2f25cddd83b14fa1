/*
 * Builds the account settings screen as one flat list of Setting rows in a vertical RecyclerView,
 * and holds the actions those rows start. onCreate reads the signed-in user, the session
 * preferences and the app config once to pick which rows appear and each toggle's starting value,
 * then hands this activity to a SettingClickListener on the adapter. Most server-backed helpers
 * follow one pattern: show loading, build a small JSON body, register the Retrofit call with
 * PostRepository, enqueue it, and pass the row and the requested value to a callback object. Dark
 * mode and gradients change only local state and announce the change through EventBus. Purchase
 * helpers work through BillingManager and backend calls to buy, complete or restore purchases.
 */
package com.quabeto.talklife;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.AppConfig;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.PurchasedItem;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.SettingChanged;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import app.core.main.BirthdayUpdateCallback;
import app.core.main.ChatToggleCallback;
import app.core.main.CompletePurchaseCallback;
import app.core.main.DeleteAccountCallback;
import app.core.main.DisableCallback;
import app.core.main.EnableCallback;
import app.core.main.EnabledModeCallback;
import app.core.main.ForceBreakCallback;
import app.core.main.GenderSelectListener;
import app.core.main.HiddenBirthdayCallback;
import app.core.main.HideCallback;
import app.core.main.NameUpdateCallback;
import app.core.main.NotificationModeCallback;
import app.core.main.OptionClickListener;
import app.core.main.PurchaseVerifyCallback;
import app.core.main.RemoveAdsVerifyCallback;
import app.core.main.RemoveTriggeringCallback;
import app.core.main.SettingClickListener;
import app.core.main.SignOutCallback;
import app.core.main.SnoozeSelectListener;
import app.core.main.ToggleUpdateCallback;
import app.core.main.UserFetchCallback;
import app.core.main.adapter.SettingAdapter;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.base.AlertDialogData;
import app.common.core.base.BaseActivity;
import app.common.core.theme.ThemeHelper;
import app.core.main.manager.BillingCallback;
import app.core.main.manager.BillingManager;
import app.common.core.manager.SessionManager;
import app.core.main.dialog.ConfirmDialog;
import app.core.main.dialog.ForceBreakDialog;
import app.core.main.dialog.OptionDialog;
import app.core.main.fragment.ChangePasswordDialog;
import app.common.core.fragment.FlagReasonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The helpers are static and take the activity as their first parameter. Those that change a row
 * also take the Setting itself, which is changed in place and then redrawn through the shared
 * adapter.
 */
public class SettingActivity extends BaseActivity {

    public RecyclerView recyclerView;
    /**
     * This is the same list instance the adapter is built with, so rows appended here show up once
     * notifyDataSetChanged runs. In the code shown, each key's prefix matches its type: gt_ for
     * GROUP_TITLE, ct_ for CLICKABLE_TEXT and tt_ for TEXT_TOGGLE.
     */
    public final List<Setting> settings = new ArrayList<>();
    /**
     * It is public so that the static helpers and the inline callbacks can call
     * notifyDataSetChanged after they change a row.
     */
    public SettingAdapter adapter;

    /**
     * Its background is set from ThemeHelper in onCreate and set again in toggleDarkMode, so the
     * screen follows a theme switch without being rebuilt.
     */
    public LinearLayout mainLayout;

    /**
     * Rows are added in display order, and several of them appear only under a condition, so a
     * row's position is not fixed. The password row depends on login type, the ads and restore
     * rows on the purchase module, and the Achievements row on the achievement module.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and stops at the end of this method. It therefore
        // covers layout inflation and list building.
        Trace trace = FirebasePerformance.startTrace("SettingsActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        recyclerView = findViewById(R.id.rv_setting);
        mainLayout = findViewById(R.id.ll_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        // The adapter gets the list while it is still empty. The single notifyDataSetChanged after
        // all rows are added fills the view.
        adapter = new SettingAdapter(this, settings);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mainLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        // The user is used without a null check, so this screen needs a signed-in user. A null
        // here would throw at the first getter below.
        Users user = SessionManager.getInstance(this).getCurrentUser();
        settings.add(new Setting("gt_public_info","Public Information", Setting.SettingType.GROUP_TITLE,false));
        // The row's title is the display name itself. showEditNameDialog pre-fills its field from
        // this title and compares the new entry against it.
        settings.add(new Setting("ct_name",user.getDisplayName(), Setting.SettingType.CLICKABLE_TEXT,false));
        settings.add(new Setting("gt_private_info","Private Information", Setting.SettingType.GROUP_TITLE,false));
        settings.add(new Setting("ct_email",user.getEmail(), Setting.SettingType.CLICKABLE_TEXT,false));
        // Only a login type of 0 adds the Change Password row. For any other value the row is
        // absent and every later row moves up one place.
        int loginType = user.getLoginType();
        if (loginType == 0) {
            settings.add(new Setting("ct_pass","Change Password", Setting.SettingType.CLICKABLE_TEXT,false));
        }
        // The title is the stored birthday string as it is. showBirthdayPicker parses the same
        // stored value, not this title.
        settings.add(new Setting("ct_birthday",user.getDateOfBirth(), Setting.SettingType.CLICKABLE_TEXT,false));
        settings.add(new Setting("tt_birthday","Hide your birthday", Setting.SettingType.TEXT_TOGGLE,user.isHiddenBirthday()));
        // storedGender returns null when the user has no extension. Either null or an empty gender
        // falls back to the setting_sex_null string resource.
        String gender = storedGender(user);
        if (TextUtils.isEmpty(gender)) {
            gender = getResources().getString(R.string.setting_sex_null);
        }
        settings.add(new Setting("ct_gender",gender, Setting.SettingType.CLICKABLE_TEXT,false));
        // The toggle reflects a passcode stored locally for this user id, not a server value. It
        // is on only when that stored string is non-empty.
        boolean isPasscode = !TextUtils.isEmpty(SessionManager.getInstance(this).getPasscode(user.getId()));
        settings.add(new Setting("tt_passcode","Create Passcode", Setting.SettingType.TEXT_TOGGLE,isPasscode));

        settings.add(new Setting("gt_preferences","Preferences", Setting.SettingType.GROUP_TITLE,false));
        // Dark mode and gradients come from session preferences. toggleDarkMode and toggleGradient
        // write them back to the same place.
        boolean darkMode = SessionManager.getInstance(this).isNightMode();
        settings.add(new Setting("tt_darkmode","Dark Mode", Setting.SettingType.TEXT_TOGGLE,darkMode));
        boolean gradientMode = SessionManager.getInstance(this).isGradient();
        settings.add(new Setting("tt_gradient","Gradients", Setting.SettingType.TEXT_TOGGLE,gradientMode));
        // The Snooze toggle shows the opposite of notification mode: notification mode true gives
        // a switch that is off. setSnooze keeps this same inversion when it updates the row.
        settings.add(new Setting("tt_snooze","Snooze Notifications", Setting.SettingType.TEXT_TOGGLE,!user.isIsNotificationMode()));
        settings.add(new Setting("ct_set_trigger","Set Trigger Categories", Setting.SettingType.CLICKABLE_TEXT,false));

        // Both flags default to false when the user has no extension, so Turn Off Triggering Posts
        // starts off and, further down, Achievements starts on.
        boolean isRemoveTriggeringPosts = false;
        boolean disableAchievement = false;
        if (user.getUserExtension() != null){
            isRemoveTriggeringPosts = user.getUserExtension().isRemoveTriggeringPosts();
            disableAchievement = user.getUserExtension().isDisabledAchievement();
        }
        settings.add(new Setting("tt_turn_off_trigger","Turn Off Triggering Posts", Setting.SettingType.TEXT_TOGGLE,isRemoveTriggeringPosts));
        // The stored hide-trigger flag is used directly as the Disable Trigger Filters value, with
        // no inversion.
        boolean disabledTriggerFilter = user.isHideTrigger();
        settings.add(new Setting("tt_disable_trigger","Disable Trigger Filters", Setting.SettingType.TEXT_TOGGLE,disabledTriggerFilter));
        settings.add(new Setting("ct_muted_keywords","Mute Custom Keywords", Setting.SettingType.CLICKABLE_TEXT,false));
        settings.add(new Setting("ct_hidden","Manage Hidden Users", Setting.SettingType.CLICKABLE_TEXT,false));
        settings.add(new Setting("ct_block","Manage Blocked Users", Setting.SettingType.CLICKABLE_TEXT,false));
        // The config is expected to carry modules with a purchase entry, since it is read without
        // checks. The achievement entry may be absent, and then its row is left out.
        AppConfig appConfig = SessionManager.getInstance(this).getAppConfig();
        // The purchase module controls the ads rows here and the restore group further down. Keep
        // both checks on the same flag.
        if (appConfig.getModules().getPurchase().isEnabled()) {
            settings.add(new Setting("ct_off_ads","Turn Off Advertising (in App Purchase)", Setting.SettingType.CLICKABLE_TEXT,false));
            // Without an extension, Hide Boosted Posts starts off.
            boolean isHideBoostedPost = false;
            if (user.getUserExtension() != null){
                isHideBoostedPost = user.getUserExtension().isHideBoostedPostMode();
            }

            settings.add(new Setting("tt_hide_boosted_post","Hide Boosted Posts", Setting.SettingType.TEXT_TOGGLE,isHideBoostedPost));
        }

        // The row appears only when the achievement module exists and is enabled. Its value
        // inverts the stored disabled flag, so disabledAchievement true shows the switch off.
        if (appConfig.getModules().getAchievement() != null
                && appConfig.getModules().getAchievement().isEnabled()) {
            settings.add(new Setting("tt_off_achievement","Achievements", Setting.SettingType.TEXT_TOGGLE,!disableAchievement));
        }

        settings.add(new Setting("gt_messaging_setting","Messaging Settings", Setting.SettingType.GROUP_TITLE,false));
        // The All Messaging and New Conversations rows show the feature as on, so they invert the
        // stored disabled flags.
        settings.add(new Setting("tt_off_message","All Messaging", Setting.SettingType.TEXT_TOGGLE,!user.isChatDisabled()));
        // With no extension, Following Only Mode and Enter To Send start off. New Conversations
        // starts on, because its stored disabled flag defaults to false and is then inverted.
        boolean isEnabledFollowingMode = false;
        boolean disbaledNewConverstionMode = false;
        boolean isEnabledEnterToSendMode = false;
        if (user.getUserExtension() != null){
            isEnabledFollowingMode = user.getUserExtension().isEnabledMessageFollowingMode();
            disbaledNewConverstionMode = user.getUserExtension().isDisbaledNewConverstionMode();
            isEnabledEnterToSendMode = user.getUserExtension().isEnabledEnterToSendMode();
        }

        settings.add(new Setting("tt_follow_mode","Following Only Mode", Setting.SettingType.TEXT_TOGGLE,isEnabledFollowingMode));
        settings.add(new Setting("tt_new_conversation","New Conversations", Setting.SettingType.TEXT_TOGGLE,!disbaledNewConverstionMode));
        settings.add(new Setting("tt_enter_to_send","Enter To Send", Setting.SettingType.TEXT_TOGGLE,isEnabledEnterToSendMode));

        if (appConfig.getModules().getPurchase().isEnabled()) {
            settings.add(new Setting("gt_in_app_purchase","In-app Purchases", Setting.SettingType.GROUP_TITLE,false));
            settings.add(new Setting("ct_restore_purchase","Restore Purchases", Setting.SettingType.CLICKABLE_TEXT,false));
        }

        // Wellbeing, Advanced and Log Out are added with no condition, so Log Out is always the
        // last row.
        settings.add(new Setting("gt_wellbeing","Wellbeing", Setting.SettingType.GROUP_TITLE,false));
        settings.add(new Setting("ct_force_break","Take A Break", Setting.SettingType.CLICKABLE_TEXT,false));
        settings.add(new Setting("gt_deactive_account","Advanced", Setting.SettingType.GROUP_TITLE,false));
        settings.add(new Setting("ct_delete_account","Delete Account", Setting.SettingType.CLICKABLE_TEXT,false));
        settings.add(new Setting("gt_log_out","Log Out", Setting.SettingType.GROUP_TITLE,false));
        settings.add(new Setting("ct_log_out","Log Out", Setting.SettingType.CLICKABLE_TEXT,false));

        // One refresh after every row is in place, rather than one per add.
        adapter.notifyDataSetChanged();
        // The listener is attached only after the list is filled. It receives this activity, which
        // exposes the public adapter, the settings list and the helpers below.
        adapter.clickListener = new SettingClickListener(this);
        trace.stop();
    }

    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    @Override
    public void initData() {

    }

    /**
     * The dialog is hosted by getHostActivity. When it is dismissed, the toggle is set from the
     * passcode now stored for the current user, whatever the user did in the dialog. If no user is
     * signed in by then, the row is left as it was.
     */
    public static void showPasscodeDialog(SettingActivity activity, Setting row) {
        ConfirmDialog dialog = new ConfirmDialog(activity.getHostActivity());
        dialog.dismissListener = () -> {
            Users user = SessionManager.getInstance(activity).getCurrentUser();
            if (user != null) {
                String pass = SessionManager.getInstance(activity).getPasscode(user.getId());
                row.setToggleValue(!TextUtils.isEmpty(pass));
                activity.adapter.notifyDataSetChanged();
            }
        };
        dialog.show(activity.getSupportFragmentManager(),"");
    }
    public static void showBirthdayPicker(SettingActivity activity, Setting row) {
        int mYear;
        int mMonth;
        int mDay;
        Date pickerDate;
        // A stored birthday is read as yyyy-MM-dd. With no birthday stored, or one in another
        // form, the picker opens on today.
        String input = SessionManager.getInstance(activity).getCurrentUser().getDateOfBirth();
        if (!TextUtils.isEmpty(input)) {
            try {
                pickerDate = new SimpleDateFormat("yyyy-MM-dd").parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
                pickerDate = new Date();
            }
        } else {
            pickerDate = new Date();
        }

        // The chosen start date is split into day, month and year. Month uses Calendar's
        // zero-based numbering, which DatePickerDialog also expects.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(pickerDate);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mMonth = calendar.get(Calendar.MONTH);
        mYear = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Age is the difference in years, minus one when today's day-of-year is before
                    // the birthday's. Example: with today at day 60, a birth at day 100 sixteen
                    // years back gives 16 − 1 = 15 and is rejected, while a birth at day 50 gives
                    // 16 and is accepted.
                    Calendar today = Calendar.getInstance();
                    Calendar dob = Calendar.getInstance();
                    dob.set(year,monthOfYear,dayOfMonth);
                    int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                    if(today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
                        age--;
                    }
                    // The limit is inclusive, so a user who turns 16 today passes.
                    boolean is16 = age >= 16;
                    if(!is16){
                        // A rejected date only shows a toast. The row and the stored birthday stay
                        // as they were, and no request is made.
                        Toast.makeText(activity, R.string.msg_input_birthday_bigger_notify, Toast.LENGTH_SHORT).show();
                    } else {
                        // birthday starts from the current moment and only year, month and day are
                        // replaced, so its millis carry today's time of day. Both the formatted
                        // date and the millis are sent.
                        Calendar birthday = Calendar.getInstance();
                        birthday.set(Calendar.YEAR, year);
                        birthday.set(Calendar.MONTH, monthOfYear);
                        birthday.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Loading stays visible until the request ends. BirthdayUpdateCallback
                        // receives the chosen calendar and the row so it can apply the result. The
                        // other profile fields in this call are passed as null.
                        activity.showLoading();
                        PostRepository
                                .getInstance(activity).updateProfile(null, null, null, null, null,
                                m.z.TimeUtils.formatDate(birthday.getTime()),
                                birthday.getTimeInMillis(),null,null,
                                new BirthdayUpdateCallback(activity, activity, true, birthday, row ));
                    }

                }, mDay, mMonth, mYear);
        // the constructor gets the fields in another order, updateDate sets the real date
        datePickerDialog.updateDate(mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Sends only the new gender. The inline callback updates the screen only after the server
     * accepts it: it sets the row title, creates the user extension if missing, stores the gender
     * on it, saves the user and redraws. On error it only hides loading, so the row keeps its old
     * title.
     */
    public final void setGender(String newGender, Setting row) {
        showLoading();
        PostRepository repository = PostRepository.getInstance(this);
        // Declared before the request is built so the same instance can be registered with the
        // repository and passed to enqueue.
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>(this, true){


                    @Override
                    public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                        row.setTitle(newGender);
                        Users currentUser = SessionManager.getInstance(SettingActivity.this).getCurrentUser();
                        if (currentUser.getUserExtension() == null) {
                            currentUser.setUserExtension(new UserExtensionDTO());
                        }
                        currentUser.getUserExtension().setGender(newGender);
                        SessionManager.getInstance(SettingActivity.this).saveUser(currentUser);
                        adapter.notifyDataSetChanged();
                        SettingActivity.this.hideLoading();

                    }

                    @Override
                    public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
                        SettingActivity.this.hideLoading();

                    }
                };
        // The body is a one-field JSON object, for example {"Gender":"Female"}, sent with a JSON
        // media type. With no signed-in user no request is sent.
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("Gender", newGender);
                // OkHttp's create(String, MediaType) form takes the content first and the media
                // type second.
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateGender(body);
                // The call is registered with the repository under this callback. Enqueueing then
                // runs it asynchronously, and the result arrives in onSuccess or onError on the
                // callback.
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }

    //<editor-fold desc="Update gradient option">
    public static void toggleGradient(SettingActivity activity, boolean gradientEnabled, Setting row) {
        SessionManager sessionManager = SessionManager.getInstance(activity);
        sessionManager.gradient = gradientEnabled;
        sessionManager.saveBoolean("IS_GRADIENT", gradientEnabled, "TALKLIFE_DEFAULT_SETTING");
        row.setToggleValue(gradientEnabled);
        activity.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(SettingChanged.POST_GRADIENT);
    }
    //</editor-fold>

    //<editor-fold desc="Update darkmode">

    public static void toggleDarkMode(SettingActivity activity, boolean isDarkMode, Setting row) {
        // The choice is persisted first and then applied process-wide through AppCompatDelegate's
        // default night mode. The row, this screen's background and the THEME event follow.
        SessionManager.getInstance(activity).setDarkMode(isDarkMode);
        if(isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        row.setToggleValue(isDarkMode);
        // The background is looked up again from ThemeHelper after the mode is stored, so this
        // screen's content background matches the new mode.
        activity.mainLayout.setBackgroundResource(ThemeHelper.getInstance(activity).getContentBackground());
        activity.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(SettingChanged.THEME);
    }
    //</editor-fold>

    //<editor-fold desc="UPDATE PROFILE TOGGLE ">

    public static void updateToggleProfile(SettingActivity activity, boolean isEnabled, Setting row) {
        activity.showLoading();
        PostRepository
                .getInstance(activity).updateProfile(null, null, null, null, isEnabled, null, 0L,null,null,
                new ToggleUpdateCallback(activity, activity, true, isEnabled, row));

    }

    /**
     * The row shows messaging as on, so the server gets the opposite: isEnabled true sends a
     * chat-disabled value of false. ChatToggleCallback still receives the value as shown on the
     * row.
     */
    public static void updateChatDisabled(SettingActivity activity, boolean isEnabled, Setting row) {
        activity.showLoading();
        PostRepository
                .getInstance(activity).updateProfile(null, null, null, null, null, null, 0L,!isEnabled,null,
                        new ChatToggleCallback(activity, activity, true, isEnabled, row));

    }
    //</editor-fold>

    //<editor-fold desc="BLOCK USER">
    public static void openBlockedUsers(SettingActivity activity) {
        Intent intent = new Intent(activity, HiddenBlockUserActivity.class);
        intent.putExtra("isHiddenMode", false);
        activity.startActivity(intent);
    }

    /**
     * No isHiddenMode extra is added here, so HiddenBlockUserActivity decides its mode from its
     * own default for that extra.
     */
    public static void openHiddenUsers(SettingActivity activity) {
        Intent intent = new Intent(activity, HiddenBlockUserActivity.class);
        activity.startActivity(intent);
    }
    //</editor-fold>

    //<editor-fold desc="REMOVE ADS">
    public static void removeAds(SettingActivity activity) {
        Users user = SessionManager.getInstance(activity).getCurrentUser();
        if (user != null) {
            user.setAdsRemoved(true);
            EventBus.getDefault().post(EventBusType.NOTIFY_DISABLE_ADS);
        }
    }
    //</editor-fold>

    //<editor-fold desc="IN APP PURCHASE">
    public static void buyRemoveAds(SettingActivity activity) {
        Users user = SessionManager.getInstance(activity).getCurrentUser();
        if (user != null) {
            BillingManager billingManager = BillingManager.getInstance(activity);
            BillingManager.PurchaseListener listener = (responseCode, purchase) -> {
                // A response code of 0 is success in Play Billing. The PurchasedItem is saved in
                // the session before completePurchase is called, so the local record exists
                // whatever that call returns.
                if (responseCode == 0) {
                    timber.log.Timber.tag("SettingActivity").d("Purchase successful.");
                    PurchasedItem purchasedItem = new PurchasedItem();
                    purchasedItem.setPurchase(purchase);
                    purchasedItem.setUserID(user.getId());
                    PurchasedItem.ItemType itemType = PurchasedItem.ItemType.REMOVE_ADS;
                    purchasedItem.setItemType(1);
                    purchasedItem.setOrderId(purchase.getOrderId());
                    SessionManager.getInstance(activity).savePurchasedItem(purchasedItem);
                    activity.showLoading();
                    BillingManager.getInstance(activity).log("SettingActivity buyRemoveAdsItem productId remove_ads success: begin call completeCardIAPTransaction, - purchase : " + purchase.toString());
                    // The product id "remove_ads" must match the one passed to beginIapTransaction
                    // below and the filter in restoreAdsPurchases.
                    PostRepository.getInstance(activity).completePurchase(null, "remove_ads", null, purchase.getOriginalJson(), purchasedItem.getOrderId(), new CompletePurchaseCallback(activity, activity, true, purchase));

                } else {
                    timber.log.Timber.tag("SettingActivity").d("Error purchasing");
                    // Code -100 is only logged and shows no alert. Code 7, Play Billing's
                    // already-owned code, gets the already-purchased message, and any other code
                    // gets the generic purchase error.
                    if (responseCode == -100){
                        BillingManager.getInstance(activity).log("SettingActivity buyRemoveAdsItem productId remove_ads error: call beginIAPTransaction API error");
                    } else {
                        BillingManager.getInstance(activity).log("SettingActivity buyRemoveAdsItem productId remove_ads error: responseCode: " + responseCode);
                        if (responseCode == 7) {
                            activity.showAlertDialog(new AlertDialogData("Error", activity.getResources().getString(R.string.iap_item_already_purchased), activity.getString(R.string.str_ok), null, null));
                        } else {
                            activity.showAlertDialog(new AlertDialogData("Error", activity.getString(R.string.iap_error_purchase), activity.getString(R.string.str_ok), null, null));
                        }
                    }
                    return;
                }

            };
            // Loading is shown before the begin call and is not hidden in this method. Hiding it
            // is left to the callback path.
            activity.showLoading();
            billingManager.log("begin call beginIAPTransaction API buyRemoveAdsItem productId remove_ads");
            PostRepository.getInstance(billingManager.context).beginIapTransaction(null, "remove_ads", null,
                    new BillingCallback(billingManager, activity, true, activity, "remove_ads", listener));
        }

    }

    /**
     * Asks BillingManager for the purchase history and sends only the ad-removal receipts to the
     * backend. If the query fails, loading is hidden and the method returns with no alert.
     */
    public static void restoreAdsPurchases(SettingActivity activity) {
        activity.showLoading();
        BillingManager.getInstance(activity).log("SettingActivity call restoreAdsPurchases");
        BillingManager.getInstance(activity).queryPurchases((billingResult, purchases) -> {
            if (billingResult.getResponseCode() != 0) {
                timber.log.Timber.tag("SettingActivity").d("Failed to query inventory");
                BillingManager.getInstance(activity).log("SettingActivity can not get purchased Items error " + billingResult.getDebugMessage());
                activity.hideLoading();
                return;
            }

            timber.log.Timber.tag("SettingActivity").d("Query inventory was successful.");
            ArrayList<String> receiptionData = new ArrayList<>();
            // Only the first product id of each record is compared. Example: records whose first
            // products are "remove_ads" and something else send one receipt.
            for ( PurchaseHistoryRecord purchase : purchases ) {
                // Only purchases whose product equals "remove_ads" are collected. An empty result
                // shows the no-purchase alert and sends nothing.
                if (purchase.getSkus().get(0).equals("remove_ads")) {
                    receiptionData.add(purchase.getOriginalJson());
                }

            }
            // RemoveAdsVerifyCallback receives the same receipt list that is sent for
            // verification.
            if (receiptionData.size() > 0) {
                PostRepository.getInstance(activity).verifyPurchases(receiptionData, new RemoveAdsVerifyCallback(activity, activity, true, receiptionData));
            }
            else {
                BillingManager.getInstance(activity).log("SettingActivity receiptionData is empty, do nothing");
                activity.hideLoading();
                activity.showAlertDialog(new AlertDialogData("Error", activity.getString(R.string.iap_no_purchase), activity.getString(R.string.str_ok), null, null));
            }
        });
    }

    /**
     * Runs in two stages. The purchase query from BillingManager comes first, and only inside its
     * result is the subscription history queried on the billing client. Receipts from both stages
     * go into one list, and verification runs after the second stage, so a failure in either stage
     * sends nothing, including receipts already collected.
     */
    public static void restorePurchases(SettingActivity activity) {
        activity.showLoading();
        BillingManager.getInstance(activity).log("SettingActivity call restoreAllPurchases");
        // Created outside both lambdas so the first stage and the subscription stage both append
        // to the same list.
        List<String> receiptionData = new ArrayList<>();
        BillingManager.getInstance(activity).queryPurchases((billingResult, purchases) -> {
            if (billingResult.getResponseCode() != 0) {
                timber.log.Timber.tag("SettingActivity").d("Failed to query inventory");
                BillingManager.getInstance(activity).log("SettingActivity can not get purchased Items error " + billingResult.getDebugMessage());
                activity.hideLoading();
                return;
            }

            // Unlike restoreAdsPurchases, no product filter is applied here; every record's JSON
            // is collected.
            for ( PurchaseHistoryRecord purchase : purchases ) {
                receiptionData.add(purchase.getOriginalJson());
            }

            BillingManager billingManager = BillingManager.getInstance(activity);
            PurchaseHistoryResponseListener subsListener = (billingResult1, purchases1) -> {
                if (billingResult1.getResponseCode() != 0) {
                    timber.log.Timber.tag("SettingActivity").d("Failed to query inventory");
                    BillingManager.getInstance(activity).log("SettingActivity can not get subscription purchased Items error " + billingResult1.getDebugMessage());
                    activity.hideLoading();
                    return;
                }

                timber.log.Timber.tag("SettingActivity").d("Query inventory was successful.");
                for (PurchaseHistoryRecord purchase : purchases1) {
                    receiptionData.add(purchase.getOriginalJson());
                }

                // If neither stage returned any record, the no-purchase alert is shown instead of
                // a request.
                if (receiptionData.size() > 0) {
                    PostRepository.getInstance(activity).verifyPurchases(receiptionData, new PurchaseVerifyCallback(activity, activity, true, receiptionData));
                }
                else {
                    BillingManager.getInstance(activity).log("SettingActivity receiptionData is empty, do nothing");
                    activity.hideLoading();
                    activity.showAlertDialog(new AlertDialogData("Error", activity.getString(R.string.iap_no_purchase), activity.getString(R.string.str_ok), null, null));
                }
            };
            // "subs" is the Play Billing product type for subscriptions, so this second query
            // covers subscription history.
            billingManager.billingClient.queryPurchaseHistoryAsync("subs", subsListener);
        });
    }
    //</editor-fold>

    //<editor-fold desc="Update enable">

    public static void updateEnabled(SettingActivity activity, boolean isEnabled, Setting row) {
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        EnableCallback callback = new EnableCallback(activity, activity, true, isEnabled, row);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("IsEnabled", isEnabled);
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateEnabled(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Update notification mode">

    public static void toggleNotificationMode(SettingActivity activity, boolean mode, Setting row) {
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        boolean modeOff = !mode;
        NotificationModeCallback callback = new NotificationModeCallback(activity, activity, true, mode, row);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            ApiService service = ApiClient.getInstance(repository.context).getService();
            Call<ApiResponse> call;
            if (!modeOff) {
                call = service.enableNotificationMode();
            } else {
                call = service.disableNotificationMode();
            }
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }
    //</editor-fold>

    public static void fetchUserProfile(SettingActivity activity) {

        activity.showLoading();
        PostRepository.getInstance(activity).fetchUser(new UserFetchCallback(activity, activity, false));
    }

    /**
     * Hides loading and calls the BaseActivity reloadData hook.
     */
    public static void refresh(SettingActivity activity) {
        activity.hideLoading();
        activity.reloadData();
    }

    //<editor-fold desc="Update disabled">

    public static void updateDisabled(SettingActivity activity, boolean isDisabled, Setting row) {
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        boolean disabledValue = !isDisabled;
        DisableCallback callback = new DisableCallback(activity, activity, true, isDisabled, row);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("IsDisabled", disabledValue);
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateDisabled(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }

    }
    //</editor-fold>

    public static void updateEnabledMode(SettingActivity activity, boolean isEnabled, Setting row) {
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        EnabledModeCallback callback = new EnabledModeCallback(activity, activity, true, isEnabled, row);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("IsEnabled", isEnabled);
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateEnabledMode(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }

    }

    //<editor-fold desc="Update hide">

    public static void updateHide(SettingActivity activity, boolean isHide, Setting row) {
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        HideCallback callback = new HideCallback(activity, activity, true, isHide, row);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("IsHide", isHide);
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateHide(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }

    }
    //</editor-fold>

    //<editor-fold desc="Logout">

    public static void signOut(SettingActivity activity) {
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        SignOutCallback callback = new SignOutCallback(activity, activity, true);
        RequestBody body = RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
        ApiService service = ApiClient.getInstance(repository.context).getService();
        if (body != null) {
            Call<ApiResponse> call = service.signOut(body);
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }

    /**
     * Instance wrapper that lets the sign-out dialog's YES button reach the static signOut.
     */
    public void signOutUser() {
        signOut(this);
    }
    //</editor-fold>

    //<editor-fold desc="Edit gender">
    public static void showEditGenderDialog(SettingActivity activity, Setting row) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog;

        // The view is inflated with no parent, since the dialog supplies its own container through
        // setView.
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_gender, null);
        final EditText etGender = dialogView.findViewById(R.id.et_gender);

        builder.setTitle(activity.getString(R.string.setting_enter_your_gender)).setView(dialogView).setPositiveButton(R.string.str_ok, (dialog, id) -> {
        })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());

        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (("").equals(etGender.getText().toString().trim())) {
                activity.showMessage(activity.getString(R.string.msg_input_gender_notify));
            } else {
                alertDialog.dismiss();
                String newGender = etGender.getText().toString().trim();

                // An entry equal to the stored gender closes the dialog without a request. When no
                // gender is stored, storedGender gives null, equals is false, and the entry is
                // sent.
                if (newGender.equals(storedGender(SessionManager.getInstance(activity).getCurrentUser()))) {
                    return;
                }
                activity.setGender(newGender, row);

            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Edit name">
    public static void showEditNameDialog(SettingActivity activity, Setting row) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog;

        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_name, null);
        final EditText etName = dialogView.findViewById(R.id.et_name);
        etName.setText(row.getTitle());

        builder.setTitle(activity.getString(R.string.setting_edit_your_name)).setView(dialogView).setPositiveButton(R.string.str_ok, (dialog, id) -> {
        })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());

        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (("").equals(etName.getText().toString().trim())) {
                activity.showMessage(activity.getString(R.string.msg_input_first_name_notify));
            } else {
                alertDialog.dismiss();
                String newName = etName.getText().toString().trim();

                if (newName.equals(row.getTitle())) {
                    return;
                }
                // The new name goes in the first argument of updateProfile, with the millis slot
                // set to 0L. NameUpdateCallback receives the row and the new name.
                activity.showLoading();
                PostRepository
                        .getInstance(activity).updateProfile(newName, null, null, null, null, null, 0L,null,null,
                          new NameUpdateCallback(activity, activity, true, row, newName));
            }
        });
    }
    //</editor-fold>

    /** The user's gender as stored, or null for a user without an extension. */
    private static String storedGender(Users user) {
        // Shared by onCreate, showEditGenderDialog and showGenderPicker, so all three treat a user
        // without an extension the same way.
        return user.getUserExtension() != null ? user.getUserExtension().getGender() : null;
    }

    /**
     * The options are the gender array resource with one custom entry appended last. Example: an
     * array of n entries becomes n + 1, with the custom entry at index n.
     */
    public static void showGenderPicker(SettingActivity activity, Setting row) {
        String[] stringKeys = activity.getResources().getStringArray(R.array.v151_gender_arr);
        String currentGender = storedGender(SessionManager.getInstance(activity).getCurrentUser());
        // ArrayUtils.add returns a new array, so the result is assigned back and the resource
        // array is not changed.
        stringKeys = org.apache.commons.lang3.ArrayUtils.add(stringKeys,
                activity.getString(R.string.gender_custom));
        FlagReasonDialog dialog = FlagReasonDialog.newInstance(activity.getResources().getString(R.string.options), stringKeys);
        // GenderSelectListener receives the row and the gender stored when the picker opened.
        dialog.listener = new GenderSelectListener(activity, row, currentGender);
        dialog.show(activity.getSupportFragmentManager(), "showChangeGender");
    }


    //<editor-fold desc="Update snooze">
    public static void updateSnooze(SettingActivity activity, long seconds, Setting row){
        activity.setSnooze(seconds, row);
    }
    //</editor-fold>

    //<editor-fold desc="Update gender">
    public static void updateGender(SettingActivity activity, String gender, Setting row){
        activity.setGender(gender, row);
    }
    //</editor-fold>

    public static void showDeleteAccountDialog(SettingActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setTitle(activity.getResources().getString(R.string.msg_setting_delete_account))
                .setPositiveButton(activity.getResources().getString(R.string.str_ok), (dialog, which) -> activity.deleteAccount(dialog, which))
                .setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * YES goes through signOutUser to signOut; NO has no listener and only closes the dialog.
     */
    public static void showSignOutDialog(SettingActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setTitle(activity.getString(R.string.setting_sign_out_popup_title))
                .setMessage(activity.getString(R.string.setting_sign_out_popup_content))
                .setPositiveButton("YES", (dialog, which) -> activity.signOutUser())
                .setNegativeButton("NO", null);
        builder.create().show();
    }

    public static void showChangePasswordDialog(SettingActivity activity) {
        ChangePasswordDialog dialog = new ChangePasswordDialog();
        dialog.show(activity.getSupportFragmentManager(),"ChangePasswordDialog");

    }

    /**
     * The dialog gets an empty argument bundle, and ForceBreakCallback, built with this activity,
     * as its listener.
     */
    public static void showForceBreakDialog(SettingActivity activity) {
        ForceBreakDialog dialog = new ForceBreakDialog();
        dialog.setArguments(new Bundle());
        dialog.listener = new ForceBreakCallback(activity);
        dialog.show(activity.getSupportFragmentManager(), "showForceBreakDialog");
    }

    /**
     * OptionClickListener receives both the activity and the dialog it belongs to.
     */
    public static void showOptionsDialog(SettingActivity activity) {
        OptionDialog dialog = new OptionDialog(activity);
        dialog.listener = new OptionClickListener(activity, dialog);
        dialog.show();
    }

    /**
     * Switching snooze off sends 0 seconds at once. Switching it on only opens a picker, and
     * SnoozeSelectListener handles the choice and the row.
     */
    public static void handleSnoozeToggle(SettingActivity activity, boolean snoozeEnable, Setting row) {
        if (!snoozeEnable) {
            activity.setSnooze(0L, row);
        } else {
            Users user = SessionManager.getInstance(activity).getCurrentUser();
            // The option list depends on the current notification mode: snooze_option while
            // notifications are on, snooze_option_with_turnoff otherwise.
            int optionsId = user.isIsNotificationMode() ? R.array.snooze_option : R.array.snooze_option_with_turnoff;
            FlagReasonDialog dialog = FlagReasonDialog.newInstance(null, optionsId);
            dialog.listener = new SnoozeSelectListener(activity, row);
            dialog.setCancelable(true);
            dialog.show(activity.getSupportFragmentManager(), "snoozedialog");
        }
    }

    /**
     * Sends {"IsHiddenBirthday": value} unchanged. HiddenBirthdayCallback receives the same value
     * and the row.
     */
    public static void updateHiddenBirthday(SettingActivity activity, boolean isHiddenBirthday, Setting row){
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        HiddenBirthdayCallback callback = new HiddenBirthdayCallback(activity, activity, true, isHiddenBirthday, row);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("IsHiddenBirthday", isHiddenBirthday);
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateHiddenBirthday(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }

    /**
     * Sends {"IsRemoveTriggeringPosts": value} unchanged. RemoveTriggeringCallback receives the
     * same value and the row.
     */
    public static void updateRemoveTriggeringPosts(SettingActivity activity, boolean isEnabled, Setting row) {
        activity.showLoading();
        PostRepository repository = PostRepository.getInstance(activity);
        RemoveTriggeringCallback callback = new RemoveTriggeringCallback(activity, activity, true, isEnabled, row);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("IsRemoveTriggeringPosts", isEnabled);
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateRemoveTriggeringPosts(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }

    }

    public static void openMuteKeywords(SettingActivity activity) {
        Intent intent = new Intent(activity, CustomMuteKeywordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The user is read once before the request, and both inline callbacks work on that same
     * object. On success, notification mode becomes seconds == 0 and the toggle shows its inverse:
     * 0 seconds gives mode true and the switch off, while 3600 gives mode false and the switch on.
     */
    public final void setSnooze(final long seconds, Setting row) {
        final Users user = SessionManager.getInstance(this).getCurrentUser();
        showLoading();
        PostRepository repository = PostRepository.getInstance(this);
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>(this, true){

                    @Override
                    public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                        user.setIsNotificationMode(seconds == 0);
                        boolean isEnabled = !user.isIsNotificationMode();
                        SessionManager.getInstance(SettingActivity.this).saveUser(user);
                        row.setToggleValue(isEnabled);
                        adapter.notifyDataSetChanged();
                        SettingActivity.this.hideLoading();

                    }

                    @Override
                    public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
                        // On error the stored mode is left as it was, and the row is reset to its
                        // inverse, which returns the switch to the state it had before the tap.
                        boolean isEnabled = !user.isIsNotificationMode();
                        row.setToggleValue(isEnabled);
                        adapter.notifyDataSetChanged();
                        SettingActivity.this.hideLoading();

                    }
                };
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                // The body carries the duration as a number, for example {"Seconds":0} when snooze
                // is cleared.
                object.put("Seconds", seconds);
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.updateSnooze(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }

    /**
     * The body carries only the user id from the repository, {"Id": id}. DeleteAccountCallback
     * handles the result, and with no signed-in user nothing is sent.
     */
    private void deleteAccount( DialogInterface dialog, int id) {
        showLoading();
        PostRepository repository = PostRepository.getInstance(this);
        DeleteAccountCallback callback = new DeleteAccountCallback(this, this, true);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            RequestBody body;
            try {
                object.put("Id", repository.getUserId());
                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.deleteAccount(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }

    }
}
