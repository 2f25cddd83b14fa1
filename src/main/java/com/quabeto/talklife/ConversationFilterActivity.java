/*
 * Shows one filtered list of chat conversations (new chats, or one of several public group lists)
 * with pull-to-refresh and paging. The filter and optional group topic arrive as intent extras and
 * decide the title, the page size, whether "accept all" is shown and how rows are sorted. Loading
 * asks ConversationManager for a page and keeps the ids that pass the filter in conversationIds.
 * reloadConversations then rebuilds the visible rows from those ids and the manager's cached
 * conversations. The activity registers itself as a conversation listener in onCreate and
 * unregisters in onDestroy, and most conversation events simply rebuild the rows.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;
import com.quabeto.talklife.firebasechat.core.models.FBUser;
import com.quabeto.talklife.model.GroupTopic;
import com.quabeto.talklife.model.SyncStatus;

import app.talk.core.AcceptAllConversationsCallback;
import app.talk.core.ConversationClickHandler;
import app.talk.core.ConversationScrollListener;
import app.talk.core.adapter.ConversationAdapter;
import app.common.core.base.BaseActivity;
import app.talk.core.chat.firebase.listener.ConversationListCallback;
import app.common.core.chat.engine.listener.ConversationListener;
import app.talk.core.chat.firebase.listener.MessageListener;
import app.talk.core.chat.firebase.manager.ConversationManager;
import app.talk.core.fragment.JoinPublicGroupDialog;
import app.talk.core.helper.DialogManager;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ImageFileUtils;
import shared.app.core.decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationFilterActivity extends BaseActivity implements ConversationListener, MessageListener {
    public Toolbar toolbar;
    public RelativeLayout contentLayout;
    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView acceptAllView;

    /**
     * These are the rows given to ConversationAdapter. They are always rebuilt from
     * conversationIds rather than edited one by one.
     */
    public final List<Object> items = new ArrayList<>();
    public ConversationAdapter adapter;
    /**
     * Set true when a fetch starts. After a load it ends true only when the page came back empty
     * or null.
     */
    public boolean isLoading = false;
    /**
     * Number of conversations asked for per fetch: 20 by default and 10 for popular public groups.
     */
    public int pageSize = 20;
    public GroupTopic groupTopic;
    public ConversationManager.ConversationFilter filter = ConversationManager.ConversationFilter.NEW_CHATS_ONLY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);

        backButton = findViewById(R.id.iv_back);
        contentLayout = findViewById(R.id.rl_content);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_data);
        refreshLayout = findViewById(R.id.srl_refresh);
        acceptAllView = findViewById(R.id.tv_accept_all);
        titleView = findViewById(R.id.tv_title);

        // region get param
        filter = (ConversationManager.ConversationFilter) getIntent().getSerializableExtra("CONVERSATION_FILTER");
        // Both the filter and the group topic are read from serialized extras. The filter extra
        // replaces the field's NEW_CHATS_ONLY default, and the topic may be null when not
        // supplied.
        groupTopic = (GroupTopic) getIntent().getSerializableExtra("GROUP_TOPIC");

        // region setup event bus
        ConversationManager.getInstance(this).addConversationListener(this);
        // endregion
        if (filter != ConversationManager.ConversationFilter.NEW_CHATS_ONLY) {
            // Accept all only makes sense for new chats, so every other filter hides it.
            acceptAllView.setVisibility(View.GONE);
        }

        if (filter == ConversationManager.ConversationFilter.PUBLIC_GROUP_POPULAR_GROUPS) {
            // Example: the popular groups filter fetches 10 per page instead of 20.
            pageSize = 10;
        }

        // Each filter value carries its own title string resource, so adding a filter means giving
        // it a title too.
        titleView.setText(filter.getTitleResId());

        // region init recyclerview
        adapter = new ConversationAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // An 8 dp gap is converted to pixels for this device and put between rows.
        recyclerView.addItemDecoration(new SpacingItemDecoration(ImageFileUtils.dpToPx(this, 8.0F)));
        recyclerView.setAdapter(adapter);
        // endregion

        // region update theme

        contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        // The content and toolbar backgrounds come from the current theme rather than from the
        // layout.
        toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        // endregion

        reloadFilter(filter, true); // load data

        // region event
        acceptAllView.setOnClickListener(v -> {
            // collect list
            Collection<FBConversation> diskConversations = ConversationManager.getInstance(this).conversations.values();
            // Only one-to-one conversations with an id that the current user has not yet accepted
            // are collected. Groups are always skipped, and the whole cached set is scanned, not
            // just the visible rows.
            ArrayList<String> conversationIdsToAccept = new ArrayList<>();
            for (FBConversation conversation : diskConversations) {
                AppConversation appConversation = new AppConversation(conversation);
                if (appConversation.getId() != null && !appConversation.isGroup()) {
                    if (appConversation.isNotAcceptedConversation(this)) {
                        conversationIdsToAccept.add(conversation.getId());
                    }
                }
            }

            // When nothing needs accepting no request is sent and no loading indicator is shown.
            if (conversationIdsToAccept.size() > 0) {
                showLoading();
                ConversationManager conversationManager = ConversationManager.getInstance(this);
                AcceptAllConversationsCallback callback = new AcceptAllConversationsCallback(this);
                // The ids are accepted in one chat service call. AcceptAllConversationsCallback
                // receives the outcome.
                conversationManager.chatService.acceptConversations(conversationIdsToAccept, callback);
            }
        });

        backButton.setOnClickListener(view -> {
            finish();
        });

        refreshLayout.setOnRefreshListener(() -> {
                // Pull-to-refresh reloads from the first page with the current filter, dropping
                // the ids collected so far.
                reloadFilter(filter, true);
        });

        // Row clicks and paging on scroll are handled by helper classes that are given this
        // activity.
        adapter.onConversationClickListener = new ConversationClickHandler(this);

        recyclerView.addOnScrollListener(new ConversationScrollListener(this));
        // endregion
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This removes the listener added in onCreate, so the manager no longer calls back into
        // this activity after it is destroyed.
        ConversationManager.getInstance(this).conversationListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //endregion

    //region Event bus listener
    @Override
    public void onUpdatedConversation(FBConversation conversation) {
        timber.log.Timber.tag("ConversationFilterActivity").d("onUpdatedConversation");
        // Any update to a conversation rebuilds all rows from the known ids instead of patching
        // one row.
        reloadConversations();
    }

    @Override
    public void onNewConversation(FBConversation conversation) {

    }

    @Override
    public void onJoinedConversation(FBConversation conversation) {
        timber.log.Timber.tag("ConversationFilterActivity").d("onJoinedConversation %s", conversation.getId());
        reloadConversations();
    }

    @Override
    public void onLeftConversation(FBConversation conversation) {
        timber.log.Timber.tag("ConversationFilterActivity").d("onLeftConversation");
        // The id is dropped first so the rebuild below no longer shows the conversation that was
        // left.
        conversationIds.remove(conversation.getId());
        reloadConversations();
    }

    @Override
    public void onChangedConversationIds(Set<String> conversationIds) {

    }

    @Override
    public void onUpdatedUserInfo(FBUser user) {
        timber.log.Timber.tag("ConversationFilterActivity").d("onUpdatedUserInfo");
        reloadConversations();
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void onChangedConversationMembers(String conversationId, List<String> messageIds) {
        timber.log.Timber.tag("ConversationFilterActivity").d("onChangedConversationMembers");
    }

    @Override
    public void onAddedMessage(FBMessage message) {

    }

    @Override
    public void onUpdatedMessage(FBMessage message) {

    }

    @Override
    public void onRemovedMessage(FBMessage message) {

    }

    @Override
    public void onSentMessage(FBMessage message) {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void onChangedInConversation(String conversationId, boolean youAreInConversation) {
        // Only the adapter is refreshed here. Rows are not rebuilt, because membership changes no
        // ids.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdatedDeliveredTime(String conversationId, Date deliveredTime) {
        reloadConversations();
    }

    @Override
    public void onUpdatedReadUsers(String conversationId, List<String> readUserIds) {

    }

    @Override
    public void onBaseEvent() {

    }
    //endregion

    //region event, action
    public static void handleConversationClick(ConversationFilterActivity conversationFilterActivity, AppConversation conversation) {
        // Null conversations and ad rows are ignored. Ad rows are not opened as chats.
        if (conversation != null && !conversation.isAds()) {
            // Taps on conversations whose sync status is SYNCING or NOT_SYNC are ignored. The
            // status is compared with the enum's ordinal, so it is stored as an int.
            if (conversation.getSyncStatus() != SyncStatus.SYNCING.ordinal() && conversation.getSyncStatus() != SyncStatus.NOT_SYNC.ordinal()) {
                // Public groups the user is already in open straight away. Otherwise a join dialog
                // is shown, and a successful join opens the group with the flag set to true.
                if (conversation.isPublicGroup()) {
                    // check active conversation
                    if (conversation.isInConversation(conversationFilterActivity)) {
                        conversationFilterActivity.openGroupChat(conversation.getId(), false);
                    } else {
                        JoinPublicGroupDialog joinPublicGroupDialog = new JoinPublicGroupDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CONVERSATION", conversation);
                        joinPublicGroupDialog.setArguments(bundle);
                        joinPublicGroupDialog.onJoinListener = () -> conversationFilterActivity.openGroupChat(conversation.getId(), true);
                        joinPublicGroupDialog.show(conversationFilterActivity.getSupportFragmentManager(), "JoinPublicGroupDialog");
                    }
                } else if (!conversation.isGroup()) {
                    // A one-to-one chat is opened by the other user's id rather than by the
                    // conversation id.
                    String peerUserId = conversation.getPeerUserId(conversationFilterActivity);
                    conversationFilterActivity.openUserChat(peerUserId, null, null);
                } else {
                    // Any other group, one that is not public, opens directly by conversation id.
                    conversationFilterActivity.openGroupChat(conversation.getId(), false);
                }
            }
        }
    }

    /**
     * Rebuilds the visible rows from conversationIds and the manager's cached conversations. Ids
     * whose conversation no longer passes the filter are dropped from the set, so they stay gone
     * on later rebuilds.
     */
    public final void reloadConversations() {
        items.clear();

        Map<String, FBConversation> diskConversations = ConversationManager.getInstance(getApplicationContext()).conversations;
        final List<Object> rows = new ArrayList<>();
        HashSet<String> invalidConversations = new HashSet<>();

        // Every id in the set is looked up in the cache, so an id is expected to have a cached
        // conversation by the time it is added.
        for (String conversationId : conversationIds) {
            FBConversation conversation = diskConversations.get(conversationId);
            AppConversation appConversation = new AppConversation(conversation);
            if (appConversation.isValidConversationToShowInbox(this, filter)) {
                rows.add(appConversation);
            } else {
                invalidConversations.add(conversation.getId());
            }
        }

        // remove invalid Conversations from list
        conversationIds.removeAll(invalidConversations);

        // sort
        if (filter == ConversationManager.ConversationFilter.PUBLIC_GROUP_POPULAR_GROUPS) {
            // Sort order depends on the filter. Popular groups sort by score, new and featured
            // groups by creation time, and every other filter by latest message.
            AppConversation.sortDataByScore(rows);
        } else if (filter == ConversationManager.ConversationFilter.PUBLIC_GROUP_NEW_GROUPS || filter == ConversationManager.ConversationFilter.PUBLIC_GROUP_FEATURED) {
            AppConversation.sortDataByCreatedAt(rows);
        } else {
            AppConversation.sortDataByLatestMessage(rows);
        }

        items.addAll(rows);
        adapter.notifyDataSetChanged();
        // Stopping the spinner here also ends a refresh started by pull-to-refresh when an event
        // rebuilds the list.
        refreshLayout.setRefreshing(false);
    }

   /**
    * Ids of conversations accepted for this filter across all loaded pages. It is a set, so a
    * conversation returned on two pages is listed once.
    */
   public final Set<String> conversationIds = new HashSet<>();

    /**
     * Fetches one page for the filter and adds the ids that qualify. A refresh first empties the
     * ids and rows, so the fetch starts from scratch; otherwise the page is added to what is
     * already there.
     */
    public final void loadConversations(ConversationManager.ConversationFilter filter, boolean refresh) {
        isLoading = true;
        refreshLayout.setRefreshing(true);
        if (refresh) {

            conversationIds.clear();
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // The refresh flag is passed on to the manager along with the group topic and page size.
        ConversationManager.getInstance(this).fetchConversations(filter, groupTopic, pageSize, refresh, new ConversationListCallback() {
            @Override
            public void onLoaded(List<FBConversation> data) {
                if (data != null && data.size() > 0) {
                    for (FBConversation item : data) {
                        AppConversation conversation = new AppConversation(item);
                        // Each fetched conversation has its delivered state updated before the
                        // filter check.
                        conversation.updateDeliveredToOfflinedMessage(ConversationFilterActivity.this);

                        if (conversation.isValidConversationToShowInbox(getApplicationContext(), filter)) {
                            // For joined groups, groups the current user owns are left out.
                            // Example: a joined group the user created passes the inbox check but
                            // is still skipped.
                            if (filter == ConversationManager.ConversationFilter.PUBLIC_GROUP_JOINED_GROUPS) {
                                if (!conversation.hasMeIsOwner(getApplicationContext())) {
                                    conversationIds.add(item.getId());
                                }
                            } else {
                                conversationIds.add(item.getId());
                            }
                        }
                    }
                }

                // Rows are rebuilt even when the page was empty, so a refresh that finds nothing
                // still clears the old list.
                reloadConversations();

                // Example: a page of 7 conversations sets isLoading false, while an empty or null
                // page leaves it true.
                isLoading = data == null || data.size() <= 0;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(String error) {
                // On failure the state is reset so another load can be tried, and the rows already
                // shown are kept.
                isLoading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Clears the rows, resets isLoading and loads with the given filter. The filter argument hides
     * the field of the same name, so the field is not changed here.
     */
    public final void reloadFilter(ConversationManager.ConversationFilter filter, boolean refresh) {
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        this.isLoading = false;

        // Because items was just cleared, its size is 0 here, so the test is met even when refresh
        // is false. Example: 0 < 20 always loads a page.
        if (refresh || this.items.size() < pageSize) {
            this.loadConversations(filter, refresh);
        }
    }

    /**
     * Hands the conversation to DialogManager to show its ad.
     */
    public static void showConversationAds(ConversationFilterActivity conversationFilterActivity, AppConversation conversation) {
        DialogManager.getInstance().showConversationAds(conversationFilterActivity, conversation);
    }
    // endregion

    public static void openUserSetting(ConversationFilterActivity conversationFilterActivity, AppConversation conversation) {
        // Opens ChatActivity with action code 5 and the conversation as extra data. The two
        // sibling methods below use the same extra keys and differ only in the action code.
        Intent intent = new Intent(conversationFilterActivity, ChatActivity.class);
        // chat action: open user setting
        intent.putExtra(
                "talklife.extra.message.action",
                5);
        intent.putExtra(
                "talklife.extra.message.extradata",
                conversation);
        conversationFilterActivity.startActivity(intent);
    }

    public static void openSpaceSetting(ConversationFilterActivity conversationFilterActivity, AppConversation conversation) {
        // Same as openUserSetting but with action code 6.
        Intent intent = new Intent(conversationFilterActivity, ChatActivity.class);
        // chat action: open space setting
        intent.putExtra(
                "talklife.extra.message.action",
                6);
        intent.putExtra(
                "talklife.extra.message.extradata",
                conversation);
        conversationFilterActivity.startActivity(intent);
    }

    public static void openGroupSetting(ConversationFilterActivity conversationFilterActivity, AppConversation conversation) {
        // Same as openUserSetting but with action code 7.
        Intent intent = new Intent(conversationFilterActivity, ChatActivity.class);
        // chat action: open group setting
        intent.putExtra(
                "talklife.extra.message.action",
                7);
        intent.putExtra(
                "talklife.extra.message.extradata",
                conversation);
        conversationFilterActivity.startActivity(intent);
    }
}
