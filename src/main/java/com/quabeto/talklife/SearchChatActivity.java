/*
 * Shows chat conversations in a list, limited to groups, people the user is not chatting with, or
 * people the user is chatting with, according to a SearchFilter taken from the intent. Rows come
 * first from ChatManager's cached conversation map and, when that gives fewer than 20, from a
 * server page requested through ChatManager. reloadConversations wipes the adapter and rebuilds it
 * from the cache, while loadConversations merges server results into the rows already shown; both
 * go through showConversations, which turns each conversation into an InboxSearch row. The
 * activity registers itself as a ChatManager listener in onCreate and removes itself in onDestroy,
 * and several conversation events trigger a full reload. Peer names and avatars are filled in
 * later by asynchronous user lookups.
 */
package com.quabeto.talklife;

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
import com.quabeto.talklife.model.InboxSearch;

import app.common.core.SearchChatAdapter;
import app.common.core.SearchChatItemClickListener;
import app.common.core.SearchChatScrollListener;
import app.common.core.adapter.BaseSearchAdapter;
import app.common.core.base.BaseActivity;
import app.common.core.chat.engine.listener.ConversationEventListener;
import app.common.core.chat.engine.listener.ConversationListener;
import app.common.core.chat.engine.listener.ConversationsCallback;
import app.common.core.chat.engine.listener.UserCallback;
import app.talk.common.chat.core.managers.ChatManager;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ImageFileUtils;
import shared.app.core.decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchChatActivity extends BaseActivity implements ConversationListener, ConversationEventListener {

    public RelativeLayout contentLayout;
    /**
     * Read from the SEARCH_FILTER extra. A null value means no filter: the title is left as the
     * layout sets it, and showConversations tries all three row kinds.
     */
    public ChatManager.SearchFilter searchFilter;
    public BaseSearchAdapter<InboxSearch> adapter;
    /**
     * Set true when a server page is requested. After a success it stays true only when the page
     * was empty (0 conversations gives true, 20 gives false); a failure resets it to false.
     */
    public boolean loading = false;
    public Toolbar toolbar;
    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat);

        backButton = findViewById(R.id.iv_back);
        contentLayout = findViewById(R.id.rl_content);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_data);
        swipeRefreshLayout = findViewById(R.id.srl_refresh);
        titleView = findViewById(R.id.tv_title);

        // Paired with the removal in onDestroy; without it the singleton's listener list would
        // keep this finished activity and keep calling it.
        ChatManager.getInstance(this).addListener(this);

        searchFilter = (ChatManager.SearchFilter) getIntent().getSerializableExtra("SEARCH_FILTER");
        if (searchFilter == ChatManager.SearchFilter.CHATTING_WITH_ONLY) {
            titleView.setText("Chatting with");
        } else if (searchFilter == ChatManager.SearchFilter.NEW_CHATS_ONLY) {
            titleView.setText("Not chatting with");
        }else if (searchFilter == ChatManager.SearchFilter.PRIVATE_GROUP_ONLY) {
            titleView.setText("Groups");
        }
        adapter = new SearchChatAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(ImageFileUtils.dpToPx(this, 8f)));
        recyclerView.setAdapter(adapter);
        loading = false;
        // The cached rows must be in the adapter before the size check below, so the server is
        // asked only when the cache alone fills fewer than 20 rows.
        reloadConversations();
        // If the cached conversations give fewer than 20 rows, ask ChatManager for a page of 20.
        // That matches the page size sent in loadConversations.
        if (adapter.getItemCount() < 20) {
            loadConversations(searchFilter, false);
        }


        contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Pull-to-refresh only rebuilds from ChatManager's local cache; it does not request a new
        // server page.
        swipeRefreshLayout.setOnRefreshListener(this::reloadConversations);


        adapter.onItemClickListener = new SearchChatItemClickListener(this);

        recyclerView.addOnScrollListener(new SearchChatScrollListener(this));
    }

    @Override
    public void onDestroy() {
        // Removes directly from the listeners collection; this undoes the addListener call in
        // onCreate.
        ChatManager.getInstance(this).listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so the list is rebuilt from the cache on first
        // show and on every return to the screen.
        reloadConversations();
        super.onResume();
    }

    /**
     * Clearing both adapter lists first matters because showConversations starts from
     * adapter.items. Without it, a rebuild would merge into stale rows. Rows that came only from a
     * server page and are not in ChatManager's map disappear on a reload.
     */
    public final void reloadConversations() {
        adapter.items.clear();
        adapter.allItems.clear();
        adapter.notifyDataSetChanged();

        Map<String, FBConversation> data = ChatManager.getInstance(this).conversations;
        // The map's iteration order does not matter, because showConversations sorts the rows by
        // type at the end.
        List<FBConversation> items = new ArrayList<>(data.values());
        showConversations(items);

        swipeRefreshLayout.setRefreshing(false);


    }


    /**
     * Asks ChatManager for up to 20 conversations matching the filter. Results are merged into the
     * current rows, not substituted for them. The spinner is shown until either callback runs.
     */
    public final void loadConversations(ChatManager.SearchFilter filter, boolean isRefresh) {
        loading = true;
        swipeRefreshLayout.setRefreshing(true);

        ChatManager.getInstance(this).searchConversations(filter, null, 20, isRefresh, new ConversationsCallback() {
            @Override
            public void onSuccess(List<FBConversation> conversations) {
                // A reply for a filter other than the current one is dropped entirely, leaving the
                // spinner and loading flag to the current request.
                if (filter != searchFilter) {
                    return;
                }
                loading = conversations.size() <= 0;

                swipeRefreshLayout.setRefreshing(false);
                showConversations(conversations);
            }

            @Override
            public void onFailed(String message) {
                if (filter != searchFilter) {
                    return;
                }
                loading = false;
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Builds the new row list from a copy of the adapter's current items. Each conversation that
     * has no row yet becomes at most one row: a group, a new chat or a chatting-with row, tested
     * in that order. A conversation that passes none of the checks is left out. The merged list is
     * then sorted by type and handed to the adapter in one setItems call.
     */
    public final void showConversations(List<FBConversation> conversations) {
        ArrayList<InboxSearch> data = new ArrayList<>(adapter.items);
        if (conversations != null && conversations.size() > 0) {
            for (FBConversation conversation : conversations) {
                AppConversation appConversation = new AppConversation(conversation);
                boolean isExist = false;
                InboxSearch itemSearch = new InboxSearch();

                // The scan includes rows added earlier in this same loop, so a conversation listed
                // twice in one batch still yields one row. The cost is linear per conversation;
                // for example, 20 new conversations against 50 rows take at most about 1,400
                // comparisons.
                for (InboxSearch search : data) {
                    if (search.getConversationId() != null && search.getConversationId().equals(conversation.getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    continue;
                }
                // With a null filter, the order of these branches decides the row kind. A
                // conversation valid as a group is shown as a group even if the later checks would
                // also accept it.
                if ((searchFilter == null || searchFilter == ChatManager.SearchFilter.PRIVATE_GROUP_ONLY)
                        && appConversation.isValidConversationToShowSearch(this, ChatManager.SearchFilter.PRIVATE_GROUP_ONLY)) {
                    itemSearch.setName(appConversation.getName());
                    itemSearch.setAvatarUrl(appConversation.getAvatarUrl());
                    itemSearch.setGroup(true);
                    // Type values used here: 2 for groups, 1 for new-chat peers, 0 for peers
                    // already chatted with. sortDataByType orders the rows by these values.
                    itemSearch.setTypeItem(2);
                    itemSearch.setConversationId(appConversation.getId());
                    // The member count is the size of the conversation's member id list at the
                    // time the row is built.
                    itemSearch.setNumMember(appConversation.getConversationMemberIds().size());
                    itemSearch.setTag(0);
                    data.add(itemSearch);
                } else if ((searchFilter == null || searchFilter == ChatManager.SearchFilter.NEW_CHATS_ONLY)
                        && appConversation.isValidConversationToShowSearch(this, ChatManager.SearchFilter.NEW_CHATS_ONLY)) {

                    itemSearch.setPeerId(appConversation.getPeerUserId(this));
                    itemSearch.setConversationId(appConversation.getId());
                    timber.log.Timber.tag("getUser").d("getUser from search");
                    // The row is added below before the name is known. The callback writes into
                    // that same object, so a later result appears in place once the adapter is
                    // notified. A cached result triggers no notify here, so its values show only
                    // on a later adapter refresh, such as the setItems at the end of this method
                    // if the callback has already run.
                    appConversation.getPeerUser(this, new UserCallback() {
                        @Override
                        public void onSuccess(FBUser fbUser, boolean isCache) {
                            itemSearch.setName(fbUser.getName());
                            itemSearch.setAvatarUrl(fbUser.getAvatarUrl());
                            if(!isCache){
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // On failure the row keeps its peer id and conversation id but has no name
                        // or avatar.
                        @Override
                        public void onFailed(String error) {

                        }

                        @Override
                        public void onError(String title, String message) {

                        }
                    });

                    itemSearch.setGroup(false);
                    itemSearch.setTypeItem(1);
                    itemSearch.setTag(0);

                    data.add(itemSearch);
                } else if ((searchFilter == null || searchFilter == ChatManager.SearchFilter.CHATTING_WITH_ONLY)
                        && appConversation.isValidConversationToShowSearch(this, ChatManager.SearchFilter.CHATTING_WITH_ONLY)) {
                    // Same lookup as the new-chat branch; only the type value differs, marking a
                    // peer the user already chats with.
                    itemSearch.setPeerId(appConversation.getPeerUserId(this));
                    itemSearch.setConversationId(appConversation.getId());
                    timber.log.Timber.tag("getUser").d("getUser from search");
                    appConversation.getPeerUser(this, new UserCallback() {
                        @Override
                        public void onSuccess(FBUser fbUser, boolean isCache) {
                            itemSearch.setName(fbUser.getName());
                            itemSearch.setAvatarUrl(fbUser.getAvatarUrl());
                            if(!isCache){
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(String error) {

                        }

                        @Override
                        public void onError(String title, String message) {

                        }
                    });
                    itemSearch.setGroup(false);
                    itemSearch.setTypeItem(0);
                    itemSearch.setTag(0);
                    data.add(itemSearch);

                }
            }
        }

        // Sorting after the merge places newly fetched rows among the existing ones by type, not
        // at the end of the list.
        InboxSearch.sortDataByType(data);

        // Replaces the adapter's contents with the merged list in one step.
        adapter.setItems(data);

    }

    @Override
    public void onLeftConversation(FBConversation fbConversation) {
        timber.log.Timber.tag("NewChatActivity").d("onLeftConversation");
        // Leaving, joining, a changed date and an updated conversation each rebuild the whole list
        // from ChatManager's cache.
        reloadConversations();
    }

    @Override
    public void onJoinedConversation(FBConversation fbConversation) {
        timber.log.Timber.tag("NewChatActivity").d("onJoinedConversation %s", fbConversation.getId());
        reloadConversations();
    }

    @Override
    public void onUpdatedConversationDate(String conversationId, Date date) {
        reloadConversations();
    }

    @Override
    public void onDeletedConversation(String deletedConversationId, boolean isBlocked) {
//        no-op
    }

    @Override
    public void onAddedConversationMembers(String conversationId, List<String> userIds) {
//        no-op
    }

    @Override
    public void onChangedConversationMembers(String conversationId, List<String> removedUserIds) {
        // A change of members is only logged, so member counts in group rows are refreshed only by
        // a later reload.
        timber.log.Timber.tag("NewChatActivity").d("onChangedConversationMembers");
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onUpdatedConversation(FBConversation fbConversation) {
        timber.log.Timber.tag("NewChatActivity").d("onUpdatedConversation");
        reloadConversations();
    }

    @Override
    public void onUpdatedUserInfo(FBUser fbUser) {
        // Updated user info is only logged; names and avatars already shown are not refreshed.
        timber.log.Timber.tag("NewChatActivity").d("onUpdatedUserInfo");
    }

    @Override
    public void onDeletedMessages(Set<String> deletedMessageIds) {
//        no-op
    }

    @Override
    public void onReceivedMessage(FBMessage fbMessage) {
//        no-op
    }

    @Override
    public void onUpdatedMessage(FBMessage fbMessage) {
//        no-op
    }

    @Override
    public void onDeletedMessage(FBMessage fbMessage) {
//        no-op
    }

    @Override
    public void onSentMessage(FBMessage fbMessage) {
//        no-op
    }

    @Override
    public void onConnected() {
//        no-op
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onCreatedConversation(FBConversation fbConversation) {
//no-op
    }
}
