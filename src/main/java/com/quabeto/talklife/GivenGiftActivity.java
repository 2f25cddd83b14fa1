/*
 * Lists, page by page, the gifts given on one question, and opens a giver's profile when a row is
 * tapped. The question id comes from the intent as a string. loadPage sends a request for one
 * page; its callback hands the result to showGifts and resets isLoading on both success and error.
 * showGifts clears the adapter for page 0 and appends on later pages, then shows the empty message
 * when no rows remain. Pull-to-refresh is turned off, though the activity is still registered as
 * its listener.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.GiftDTO;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.PagedActivity;
import app.common.core.adapter.GivenGiftAdapter;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.GivenGiftsResponse;
import app.common.core.network.PostRepository;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GivenGiftActivity extends PagedActivity implements View.OnClickListener
{

    public GivenGiftAdapter adapter;
    public String questionId;


    @Override
    public String getScreenName()
    {
        return getString(R.string.gift_given_screen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Trace trace = FirebasePerformance.startTrace("GivenGiftActivity");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_given_gifts);

        findViewById(R.id.btnClose).setOnClickListener(this);

        emptyView = findViewById(R.id.tvEmpty);
        listView = findViewById(R.id.listView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Refresh is disabled, so the refresh listener attached below is never triggered by a
        // pull.
        swipeRefreshLayout.setEnabled(false);

        adapter = new GivenGiftAdapter(this);
        adapter.itemClickListener = this::onAdapterItemClick;
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        questionId = intent.getStringExtra("talklife.intent.talklife_question_id");

        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        if (listView != null)
        {
            listView.setOnScrollListener(this);
        }

        // Starts the first load as soon as the views and the adapter are ready.
        loadData(false);
        trace.stop();
    }

    @Override
    public void loadPage(int pageIndex, int pageSize)
    {

        PostRepository repo = PostRepository.getInstance(this);
        ApiCallback callback = new ApiCallback(this,false)
        {
            @Override
            public void onSuccess(Call call, ApiResponse response)
            {
                GivenGiftsResponse giftsResponse = (GivenGiftsResponse) response;
                GivenGiftActivity.this.swipeRefreshLayout.setRefreshing(false);
                GivenGiftActivity.this.hideLoading();

                GivenGiftActivity.this.showGifts(giftsResponse.gifts);
                // isLoading is cleared after the page is shown, and also on error, so another page
                // load can start.
                GivenGiftActivity.this.isLoading = false;


            }

            @Override
            public void onError(Call call, int statusCode, ApiResponse errorResponse)
            {
                GivenGiftActivity.this.swipeRefreshLayout.setRefreshing(false);
                GivenGiftActivity.this.hideLoading();
                GivenGiftActivity.this.isLoading = false;
            }
        };

        if (SessionManager.getInstance(repo.context).getCurrentUser() != null)
        {
            JSONObject request = new JSONObject();
            RequestBody body;
            try
            {
                request.put("PageIndex", pageIndex);
                request.put("PageSize", pageSize);
                // QuestionId is sent as a number, so the string extra must hold an integer.
                request.put("QuestionId", Integer.parseInt(questionId));
                body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // If the JSON can't be built, nothing is sent for this page.
                return;
            }
            ApiService service = ApiClient.getInstance(repo.context).getService();
            if (body != null)
            {
                Call<GivenGiftsResponse> call = service.getGivenGifts(body);
                repo.addCall(callback, call);
                call.enqueue(callback);
            }
        }

    }

    private void showGifts(List<GiftDTO> data)
    {
        if (data != null)
        {

            // The cast requires the response to deliver an ArrayList.
            ArrayList<GiftDTO> gifts = (ArrayList<GiftDTO>) data;

            // pageIndex comes from PagedActivity; page 0 replaces the rows, while later pages are
            // appended.
            if (pageIndex == 0)
            {
                adapter.items.clear();
            }

            adapter.addItems(gifts);
            adapter.notifyDataSetChanged();

            // The empty message depends on the total row count after merging, not on the size of
            // this page.
            if (adapter.getCount() == 0)
            {
                emptyView.setText("Go ahead and give someone a gift");
                emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                if (emptyView != null)
                {
                    emptyView.setText("");
                    emptyView.setVisibility(View.GONE);
                }
            }

        }
        else if (pageIndex == 0)
        {
            // A null list on page 0 is treated as no gifts. On later pages a null list leaves the
            // shown rows untouched.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            emptyView.setText("Go ahead and give someone a gift");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        // Only the close button is routed here.
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;
        }
    }

    @Override
    public int getItemCount()
    {
        // Reports the number of rows loaded so far, taken from the adapter.
        return adapter.getCount();
    }

    @Override
    public void reload()
    {
        // Reloads by calling loadData(false), the same call onCreate uses for the first load.
        loadData(false);
    }

    /**
     * A row opens the giver's profile, as the giver's name does.
     */
    @Override
    public void onAdapterItemClick(Object item)
    {
        openProfile(((GiftDTO) item).getUserId());
    }

    @Override
    public void onHostUpdate()
    {

    }


}
