/*
 * Hosts the chat screens as fragments and routes launch and new intents to one of them. onCreate
 * and onNewIntent copy message extras into the shared fields conversationId, peerId, action and
 * extraData, then openRequestedScreen picks a fragment by comparing action with ChatAction
 * ordinals. Camera, gallery, crop and permission results go to whichever ChatFragmentBase
 * getVisibleChatFragment finds visible. The activity also listens to ConnectionManager to show or
 * hide a connection bar and gates an interstitial ad on a sent-message counter. It unregisters
 * that listener and clears its handler callbacks in onDestroy.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.Users;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.yalantis.ucrop.UCrop;

import f.e.a.InterstitialAdListener;
import f.e.a.ConnectionChecker;
import app.common.core.util.ImageFileUtils;
import app.common.core.network.ApiCallback;
import app.common.core.network.PostRepository;
import app.common.core.network.ApiResponse;
import app.common.core.base.AlertDialogData;
import app.common.core.base.BaseActivity;
import f.e.a.u9.AppStateManager;
import f.e.a.u9.PopupManager;
import app.common.core.manager.SessionManager;
import f.e.a.w9.b.a.ConnectionListener;
import f.e.a.w9.b.b.ConnectionManager;
import f.e.a.x9.ChatFragmentBase;
import f.e.a.x9.ActionPopup;
import f.e.a.x9.PrivateChatFragment;
import f.e.a.x9.NewGroupFragment;
import f.e.a.x9.GroupSettingFragment;
import f.e.a.x9.UserSettingFragment;
import f.e.a.x9.GroupChatFragment;
import f.e.a.x9.ConversationFragment;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import m.z.TimeUtils;

public class ChatActivity extends BaseActivity implements ConnectionListener {
    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from resources
        // before any instance builds its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Static, so it is shared by every instance; onStart sets it and onStop clears it.
     */
    public static boolean inForeground = false;
    /**
     * Only the ordinals travel, as the int action extra, so reordering these constants changes
     * which screen an existing int opens.
     */
    public enum ChatAction {
        OPEN_INBOX,
        OPEN_SPACE_LIST,
        OPEN_PRIVATE_CHAT,
        OPEN_GROUP_CHAT,
        START_NEW_GROUP,
        OPEN_USER_SETTING,
        OPEN_SPACE_SETTING,
        OPEN_GROUP_SETTING,
        SHOW_MUTE_POPUP
    }
    public final Handler handler = new Handler();
    public String conversationId;
    public RelativeLayout connectionLayout;
    public FontableTextView actionText;
    /**
     * Holds a ChatAction ordinal; the default, ordinal 0, is OPEN_INBOX, which openRequestedScreen
     * leaves as the current screen.
     */
    public int action = ChatAction.OPEN_INBOX.ordinal();
    public String peerId, displayName, avatarUrl;
    /**
     * Its type depends on action: a Boolean for OPEN_GROUP_CHAT and START_NEW_GROUP, an
     * AppConversation for SHOW_MUTE_POPUP and the two setting screens.
     */
    public Object extraData;
    public InterstitialAd interstitialAd;
    public boolean adLoaded;
    /**
     * Does nothing when the purchase module is disabled or the signed-in user has removed ads; a
     * null user still reaches showPendingAds.
     */
    public final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            final Users currentUser = SessionManager.getInstance(ChatActivity.this).getCurrentUser();
            if(!SessionManager.getInstance(ChatActivity.this).getAppConfig().getModules().getPurchase().isEnabled()) {
                return;
            }
            if (currentUser != null && currentUser.isAdsRemoved()) {
                return;
            }
            showPendingAds(ChatActivity.this);
        }
    };
    /**
     * Posted on the same handler as adRunnable; onDestroy removes both so neither runs after the
     * activity is gone.
     */
    public final Runnable connectionRunnable = new ConnectionChecker(this);

    public static void showPendingAds(ChatActivity chatActivity) {
        // Always throws
        throw new NullPointerException();
    }
    /**
     * Acts only once the shared SessionManager counter reaches 15. Every path past that check sets
     * the counter back to 0, whether the ad is skipped, shown or not loaded. For example, at a
     * count of 15 with no loaded ad, nothing is shown and the count still restarts from 0.
     */
    public void showFullScreenAds() {
        if (SessionManager.getInstance(this).messageCount >= 15) {
            timber.log.Timber.tag("Ads").d("showFullScreenAds msgnumsent is %s", SessionManager.getInstance(this).messageCount);
            final Users currentUser = SessionManager.getInstance(this).getCurrentUser();
            if(!SessionManager.getInstance(this).getAppConfig().getModules().getPurchase().isEnabled()) {
                SessionManager.getInstance(this).messageCount = 0;
                return;
            }
            if (currentUser != null && currentUser.isAdsRemoved()) {
                SessionManager.getInstance(this).messageCount = 0;
                return;
            }
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                try {
                    interstitialAd.show();
                    // Cleared after a show so other code reading adLoaded knows the loaded ad has
                    // been used.
                    adLoaded = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SessionManager.getInstance(this).messageCount = 0;
        }
    }

    public void showUsersNotAddedError() {
        showAlertDialog(new AlertDialogData(null, getString(R.string.msg_can_not_added_some_users),
                getString(R.string.str_ok), null, null));
    }
    /**
     * Exceptions from popping are printed and swallowed, so the call never fails outward.
     */
    public void popFragment() {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the fields set by onCreate or onNewIntent, so those must be assigned first. Actions
     * with no branch here only reach hideLoading.
     */
    public final void openRequestedScreen() {
        if(action == ChatAction.OPEN_INBOX.ordinal()) {

        } else if(action == ChatAction.OPEN_PRIVATE_CHAT.ordinal()) {
            // A non-empty peerId wins; otherwise the conversation id is passed, and
            // openPrivateChat extracts the other member from it when it contains an underscore.
            if (!TextUtils.isEmpty(peerId)) {
                openPrivateChat(peerId, displayName, avatarUrl);
            } else {
                openPrivateChat(conversationId, displayName, avatarUrl);
            }
        } else if(action == ChatAction.OPEN_GROUP_CHAT.ordinal()) {
            boolean isShowWelcome = false;
            // A null extra leaves the welcome flag false; a non-null one must be a Boolean or the
            // cast fails.
            if(extraData != null){
                isShowWelcome = (boolean) extraData;
            }
            final Fragment fragment = new GroupChatFragment();
            Bundle args = new Bundle();
            args.putString("CONVERSATION_ID", conversationId);
            args.putBoolean("IS_SHOW_WELCOME", isShowWelcome);
            fragment.setArguments(args);
            showFragment(fragment, false, false);
        } else if(action == ChatAction.START_NEW_GROUP.ordinal()) {
            if(extraData != null) {
                final boolean skipAdding = (boolean) extraData;
                showFragment(NewGroupFragment.newInstance(new HashSet<>(), skipAdding), false, false);
            } else {
                showFragment(NewGroupFragment.newInstance(new HashSet<>(), false), false, false);
            }
        } else if(action == ChatAction.SHOW_MUTE_POPUP.ordinal()) {
            final AppConversation appConversation = (AppConversation) extraData;
            PopupManager.getInstance().showMutePopup(this, appConversation);
        } else if(action == ChatAction.OPEN_GROUP_SETTING.ordinal()) {
            final AppConversation appConversation = (AppConversation) extraData;
            final Fragment fragment = new GroupSettingFragment();
            Bundle args = new Bundle();
            args.putSerializable("APP_CONVERSATION", appConversation);
            fragment.setArguments(args);
            showFragment(fragment, false, false);
        } else if(action == ChatAction.OPEN_USER_SETTING.ordinal()) {
                final AppConversation appConversation = (AppConversation) extraData;
                final Fragment fragment = new UserSettingFragment();
                Bundle args = new Bundle();
                args.putSerializable("APP_CONVERSATION", appConversation);
                fragment.setArguments(args);
                showFragment(fragment, false, false);
        }
        // Runs after every branch, so any loading indicator is cleared whichever screen was
        // chosen.
        hideLoading();
    }
    public final void openPrivateChat(String peerId, final String displayName, final String avatarUrl) {
        // Ids holding grp_ or sp_ open nothing here.
        if (peerId.contains("grp_") || peerId.contains("sp_")) {
            return;
        }
        // A combined id such as "u1_u2" is split: if the signed-in user is u1 the peer becomes u2,
        // otherwise u1. The current user is read here, so one must be signed in for such ids.
        if(peerId.contains("_")) {
            final Users currentUser = SessionManager.getInstance(this).getCurrentUser();
            String[] members = peerId.split("_");
            if(members[0].equals(currentUser.getId())) {
                peerId = members[1];
            } else {
                peerId = members[0];
            }
        }
        final Fragment fragment = new PrivateChatFragment();
        Bundle args = new Bundle();
        args.putString("PEER_ID", peerId);
        args.putString("NAME", displayName);
        args.putString("AVATAR_URL", avatarUrl);
        fragment.setArguments(args);
        showFragment(fragment, false, false);
    }
    public void showKickFromGroupPopup(final String groupId, final String userId) {
        final ActionPopup actionPopup = ActionPopup.create("Kick from group", R.array.action_mute, -1);
        actionPopup.listener = new ActionPopup.OnActionSelectedListener() {
            @Override
            public void onActionSelected(int option) {
                // Option 0 gives a fixed 3600000 ms, option 1 the gap from now until
                // TimeUtils.getDateAt(8, 0), option 2 the maximum, and any other index 0.
                long selectedTime;
                switch (option) {
                    case 0:
                        selectedTime = 3600000L;
                        break;
                    case 1:
                        selectedTime = TimeUtils.getDateAt(8, 0).getTime() - System.currentTimeMillis();
                        break;
                    case 2:
                        selectedTime = 86400000000L;
                        break;
                    default:
                        selectedTime = 0;
                        break;
                }
                // Caps any computed duration at 86400000000 ms before it is sent.
                selectedTime = selectedTime > 86400000000L ? 86400000000L : selectedTime;
                boolean kicked = PostRepository.getInstance(ChatActivity.this).kickMember(groupId, userId, selectedTime, new ApiCallback<ApiResponse>(ChatActivity.this, true) {

                    @Override
                    public void onError(retrofit2.Call<ApiResponse> call, int errorCode, ApiResponse errorBody) {
                        ChatActivity.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(retrofit2.Call<ApiResponse> call, ApiResponse response) {
                        ChatActivity.this.hideLoading();
                    }
                });
                // Loading is shown only when kickMember reports the request was made; both
                // callbacks hide it again.
                if (kicked) {
                    showLoading();
                }
            }

            @Override
            public void onDismiss() {

            }
        };
        actionPopup.show(getSupportFragmentManager(), "showKickPopup");
    }
    public void openProfile(String userId) {
        final Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("talklife.intent.profile_id", userId);
        startActivity(intent);
    }

    /**
     * With no signed-in user this reports not suspended.
     */
    @Override
    public boolean isSuspended() {
        final Users currentUser = SessionManager.getInstance(this).getCurrentUser();
        if(currentUser != null) {
            return currentUser.isSuspended();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The visible fragment sees every result first, including failed ones; the branches below
        // then handle only RESULT_OK.
        if (getVisibleChatFragment() != null) {
            getVisibleChatFragment().onActivityResult(requestCode, resultCode, intent);
        }

        if (resultCode == RESULT_OK && getVisibleChatFragment() != null) {
            if (requestCode == 1336)
            {
                // Reads the shared temp file, the same one passed to
                // TimeUtils.openCamera and deleted in onDestroy.
                getVisibleChatFragment().onPhotoSelected(ImageFileUtils.getTempImageFile(this));
            }
            else if (requestCode == 1337)
            {
                // A null file means the picked image could not be resolved, and the user gets a
                // toast instead.
                File file = ImageFileUtils.getFileFromIntent(getApplicationContext(), intent);

                if (file != null)
                {
                    getVisibleChatFragment().onPhotoSelected(file);
                }
                else
                {
                    Toast.makeText(this, "The photo cannot be read!", Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == UCrop.REQUEST_CROP)
            {
                final Uri resultUri = UCrop.getOutput(intent);
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A read failure leaves bitmap null, and the user is told, as for a picked photo.
                if (bitmap != null)
                {
                    getVisibleChatFragment().onPhotoCropped(bitmap);
                }
                else
                {
                    Toast.makeText(this, "The photo cannot be read!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // A ConversationFragment decides back handling itself; any other screen uses the default,
        // which pops the back stack or finishes.
        if (getVisibleChatFragment() instanceof ConversationFragment) {
            getVisibleChatFragment().handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Times the whole creation, from super.onCreate to the end of setup.
        Trace tracer = FirebasePerformance.startTrace("ChatActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        connectionLayout = findViewById(R.id.rl_connection);
        actionText = findViewById(R.id.tv_action);
        isPendingResult = false;
        isDialogShowing = false;

        conversationId = getIntent().getStringExtra("talklife.extra.message.conversationid");
        peerId = getIntent().getStringExtra("talklife.extra.message.peerid");
        displayName = getIntent().getStringExtra("talklife.extra.message.displayname");
        avatarUrl = getIntent().getStringExtra("talklife.extra.message.avatar");
        // Missing action extras fall back to 0, the OPEN_INBOX ordinal.
        action = getIntent().getIntExtra("talklife.extra.message.action", 0);
        extraData = getIntent().getSerializableExtra("talklife.extra.message.extradata");
        // Called before ad and connection setup, so the requested screen starts loading first.
        openRequestedScreen();
        final Users currentUser = SessionManager.getInstance(this).getCurrentUser();
        // The interstitial is created only when purchases are enabled and the user has not removed
        // ads; otherwise interstitialAd stays null and showFullScreenAds shows nothing.
        if(SessionManager.getInstance(this).getAppConfig().getModules().getPurchase().isEnabled()) {
            if (currentUser == null || !currentUser.isAdsRemoved()) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.admob_messaging_fullscreen));
                interstitialAd.setAdListener(new InterstitialAdListener(this));
            }
        }
        // Sets the bar from the current state, since the listener registered next only reports
        // later changes.
        if(ConnectionManager.getInstance(this).connected) {
            connectionLayout.setVisibility(View.GONE);
        } else {
            connectionLayout.setVisibility(View.VISIBLE);
        }
        ConnectionManager.getInstance(this).addListener(this);
        actionText.setOnClickListener(v->{
        });
        tracer.stop();
    }

    @Override
    public void onDestroy() {
        // Removes the shared temp image so a later camera capture starts fresh; any failure is
        // printed and ignored.
        try {
            ImageFileUtils.getTempImageFile(ChatActivity.this).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(adRunnable);
        handler.removeCallbacks(connectionRunnable);
        // Unregisters from the listeners collection directly, matching addListener in onCreate.
        ConnectionManager.getInstance(this).listeners.remove(this);
        super.onDestroy();
    }

    /**
     * Pops the top popCount entries and returns true, or returns false when fewer entries exist or
     * popping throws.
     */
    public boolean popFragments(int popCount) {
        try {
            // With 5 entries and popCount 2 this is 3, passed as the entry id with
            // POP_BACK_STACK_INCLUSIVE so that entry and every entry after it go; with popCount 6
            // it is -1 and nothing is popped.
            final int requiredCount = getSupportFragmentManager().getBackStackEntryCount() - popCount;
            if(requiredCount >= 0) {
                getSupportFragmentManager().popBackStackImmediate(requiredCount, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        timber.log.Timber.tag("ChatActivity").d("onNewIntent %s", intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only these three fields are replaced; displayName, avatarUrl and extraData keep the
            // values from the earlier intent.
            conversationId = extras.getString("talklife.extra.message.conversationid");
            peerId = extras.getString("talklife.extra.message.peerid");
            action = extras.getInt("talklife.extra.message.action", 0);

            openRequestedScreen();
        }
    }

    @Override
    public void onPause() {
        // Marks chat hidden and posts NOTIFY_HAS_NEW_MESSAGE so other screens can refresh their
        // new-message state.
        SessionManager.getInstance(this).setChatVisible(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(EventBusType.NOTIFY_HAS_NEW_MESSAGE);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getVisibleChatFragment() != null) {
            getVisibleChatFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Request code 1 opens the camera into the shared temp file and 2 opens the gallery, each
        // only when the first permission was granted.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TimeUtils.openCamera(this, ImageFileUtils.getTempImageFile(ChatActivity.this), true);
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TimeUtils.openGallery(this, true);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity closes only if the user confirms; cancelling or dismissing keeps it open.
        if(AppStateManager.getInstance(this).shouldFinish()) {
            showConfirmDialog(new AlertDialogData.Listener() {
                @Override
                public void onConfirm() {
                    ChatActivity.this.finish();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {

                }
            });
        }
        // Does the same work as onPause while also hiding the connection bar.
        if(AppStateManager.getInstance(this).shouldHideConnection()) {
            connectionLayout.setVisibility(View.GONE);
            SessionManager.getInstance(this).setChatVisible(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(EventBusType.NOTIFY_HAS_NEW_MESSAGE);
        }
    }

    @Override
    public ChatFragmentBase getVisibleChatFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f.isVisible()) {
                    if(f instanceof ChatFragmentBase) {
                        return (ChatFragmentBase) f;
                    }
                }
            }
        }
        return null;
    }
    @Override
    public void onStart() {
        super.onStart();
        inForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        inForeground = false;
    }

    @Override
    public void onRefreshed() {
    }

    @Override
    public void showConnectionBar() {
        connectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionBar() {
        connectionLayout.setVisibility(View.GONE);
    }

    /**
     * Counts from the top: entryCount 0 names the top entry, and with 3 entries entryCount 1 names
     * index 1. Returns an empty string when there are not more than entryCount entries.
     */
    public String getBackStackName(int entryCount) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount()  > entryCount)
        {
            final int entryIndex = fragmentManager.getBackStackEntryCount()  - entryCount - 1;
            return fragmentManager.getBackStackEntryAt(entryIndex).getName();
        }

        return "";
    }
}
