/*
 * Handles the achievements request result for AchievementsActivity. Both outcomes hide the loading
 * state and stop the swipe spinner. On success the adapter's item list is rebuilt as up to two
 * sections, finished achievements under one header and in-progress ones under another, and then
 * the adapter is notified. The callback reaches into the activity's public adapter and
 * swipeRefresh fields, so those must be set before the response arrives.
 */
package com.quabeto.talklife;

import android.content.Context;
import android.text.TextUtils;

import com.quabeto.talkcampus.R;
import com.google.android.gms.common.util.CollectionUtils;

import shared.app.core.adapter.AchievementAdapter;
import app.common.core.network.AchievementsResponse;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class AchievementsCallback extends ApiCallback {
    public final AchievementsActivity activity;

    public AchievementsCallback(final AchievementsActivity activity,
                                final Context context, final boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onError(final Call call,
                        final int statusCode, final ApiResponse errorResponse) {
        activity.hideLoading();
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccess(final Call call,
                          final ApiResponse apiResponse) {
        final AchievementsResponse response = (AchievementsResponse) apiResponse;
        activity.hideLoading();
        activity.swipeRefresh.setRefreshing(false);
        final AchievementAdapter adapter = activity.adapter;
        final List<AchievementsResponse.Achievement> achievements = response.achievements;
        // The list is created lazily and then cleared, so each response replaces the previous
        // contents instead of being appended to them.
        if (adapter.items == null) {
            adapter.items = new ArrayList<>();
        }
        adapter.items.clear();
        final List items = adapter.items;
        final ArrayList sections = new ArrayList<>();
        final ArrayList achieved = new ArrayList<>();
        final ArrayList inProgress = new ArrayList<>();
        // Achievements with a non-empty achieved value are finished, the rest are still in progress
        for (final Object item : achievements) {
            // Entries that are not Achievement instances are dropped. For example, three
            // achievements where only the first has achievedAt set give one achieved entry and two
            // in-progress ones, because TextUtils.isEmpty treats null as empty.
            if (item instanceof AchievementsResponse.Achievement) {
                if (!TextUtils.isEmpty(((AchievementsResponse.Achievement) item).achievedAt)) {
                    achieved.add(item);
                    continue;
                }
                inProgress.add(item);
            }
        }
        // A header is added only when its group has items, so a response with no finished
        // achievements shows just the in-progress header and its items, and an empty response
        // leaves the list empty.
        if (!CollectionUtils.isEmpty(achieved)) {
            sections.add(new AchievementAdapter.SectionHeader(
                    adapter.context.getString(R.string.item_achievement_title_success)));
            sections.addAll(achieved);
        }
        if (!CollectionUtils.isEmpty(inProgress)) {
            sections.add(new AchievementAdapter.SectionHeader(
                    adapter.context.getString(R.string.item_achievement_title_in_progress)));
            sections.addAll(inProgress);
        }
        items.addAll(sections);
        adapter.notifyDataSetChanged();
    }
}
