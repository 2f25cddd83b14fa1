/*
 * Lets the user choose a gift for a question and send it. onCreate reads the question id, the
 * author and the anonymity flag from the intent. It colours the author's name, or the anonymous
 * label, inside the title, and requests the gift list. showGifts puts a list into the grid and
 * wires item clicks. A click sends the chosen gift after a short press animation, while isSending
 * blocks further clicks for two seconds; onGiftSent closes the screen with RESULT_OK once a
 * response arrives.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.CreatedBy;
import com.quabeto.talklife.model.GiftRepositoryDTO;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.GiftListCallback;
import app.common.core.SendGiftCallback;
import app.common.core.TouchFeedback;
import app.common.core.adapter.GiftAdapter;
import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.GiftResponse;
import app.common.core.network.PostRepository;
import app.common.core.network.SendGiftResponse;
import app.common.core.util.ImageFileUtils;
import app.common.core.util.ViewUtils;
import com.google.firebase.perf.FirebasePerformance;

import java.util.List;

import m.z.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GiftActivity extends BaseActivity
{


    public TextView titleView;
    public GridView giftGrid;

    /**
     * An empty string counts as missing, the same as null, in the check in onCreate.
     */
    public String questionId = "";
    public CreatedBy createdBy;
    /**
     * Parsed from a string extra; an absent extra parses to false.
     */
    public boolean isAnonymous = false;

    /**
     * Set on a gift tap and cleared by a 2-second timer; taps while it is set are ignored.
     */
    public boolean isSending = false;
    public GiftAdapter adapter;

    @Override
    public String getScreenName()
    {
        return getString(R.string.gifts_list_screen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        Trace trace = FirebasePerformance.startTrace("GiftActivity");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.v432_activity_gift);

        titleView = findViewById(R.id.tx_gift_title);
        giftGrid = findViewById(R.id.gv_gift);
        ImageView closeBtn = findViewById(R.id.btnClosePopup);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A failure while reading the extras, such as a wrong serializable type, is only
            // logged; the null checks below then catch the missing values.
            try
            {
                createdBy = (CreatedBy) extras.getSerializable("talklife.intent.talklife_createdby_parcelable");
                questionId = extras.getString("talklife.intent.talklife_question_id");
                isAnonymous = Boolean.parseBoolean(extras.
                        getString("talklife.intent.is.anonymous"));
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }

        String name = "";
        // Without an author or a question id nothing can be sent, so the screen cancels with an
        // empty result intent and closes. The trace is stopped here because the return skips the
        // final stop.
        if (createdBy == null || questionId == null || questionId.equals(""))
        {
            setResult(RESULT_CANCELED, new Intent());
            onBackPressed();
            trace.stop();
            return;
        }

        if (!isAnonymous)
        {
            // A missing display name becomes an empty string, so the title formatting and the span
            // below always get a non-null name.
            name = createdBy.getDisplayName();
            if (name == null)
            {
                name = "";
            }
        }
        else
        {
            name = getString(R.string.anonymous);
        }

        name = ImageFileUtils.formatName(name);

        String text = String.format(getString(R.string.v432_gift_title), name);
        SpannableString spannable = new SpannableString(text);
        int nameColor = Color.parseColor("#00c770");
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(nameColor);
        // The span covers the first occurrence of name in the formatted title. For example, with
        // the title "Send Sam a gift" and the name "Sam", start is 5 and the span ends at 8.
        int start = text.indexOf(name);
        spannable.setSpan(foregroundSpan, start, start + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(spannable);

        closeBtn.setOnClickListener(view -> {
            onBackPressed();
        });

        closeBtn.setOnTouchListener(TouchFeedback.INSTANCE);

        // Loading is shown without any condition, before the check for a signed-in user.
        showLoading();

        PostRepository repo = PostRepository.getInstance(this);
        GiftListCallback callback = new GiftListCallback(this, this, true);
        if (SessionManager.getInstance(repo.context).getCurrentUser() != null)
        {
            JSONObject request = new JSONObject();
            RequestBody body;
            try
            {
                // The gift-list request carries only the current user's id under "Id".
                request.put("Id", repo.getUserId());
                body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // If the JSON can't be built, no request is sent; the trace is stopped because the
                // return skips the final stop.
                trace.stop();
                return;
            }
            ApiService service = ApiClient.getInstance(repo.context).getService();
            if (body != null)
            {
                Call<GiftResponse> call = service.getGifts(body);
                repo.addCall(callback, call);
                call.enqueue(callback);
            }
        }
        trace.stop();
    }

    /**
     * Replaces the adapter with one over the given list and only then attaches the click handler,
     * so taps do nothing until a list has been shown.
     */
    public static void showGifts(GiftActivity activity, List listGift)
    {
        activity.adapter = new GiftAdapter(activity, listGift);
        activity.giftGrid.setAdapter(activity.adapter);

        activity.giftGrid.setOnItemClickListener(activity::onGiftItemClick);
    }

    public void onGiftItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Drops taps while a send is in progress, which stops double sends from quick repeated
        // taps.
        if (isSending)
        {
            return;
        }


        // The cell shrinks to 80% as press feedback and is restored after 300 ms, when the request
        // is built.
        ViewUtils.scale(view, 0.8f);

        showLoading();
        isSending = true;
        new Handler().postDelayed(() -> {
            ViewUtils.scale(view, 1.0f);

            // The position is read from adapter.gifts when the delayed task runs, not at the
            // moment of the tap.
            GiftRepositoryDTO item = adapter.gifts.get(position);
            showLoading();
            PostRepository repo = PostRepository.getInstance(this);
            String giftId = item.getId();
            SendGiftCallback callback = new SendGiftCallback(this, this, true);
            if (SessionManager.getInstance(repo.context).getCurrentUser() != null)
            {
                JSONObject request = new JSONObject();
                RequestBody body;
                try
                {
                    JSONObject gift = new JSONObject();
                    // Body shape: LocalTime at the top level, and a Gift object with IdQuestion,
                    // IdUserGiveGift and IdGift.
                    gift.put("IdQuestion", questionId);
                    gift.put("IdUserGiveGift", repo.getUserId());
                    gift.put("IdGift", giftId);
                    request.put("LocalTime", TimeUtils.getLocalTime());
                    request.put("Gift", gift);
                    body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repo.context).getService();
                if (body != null)
                {
                    Call<SendGiftResponse> call = service.giveGift(body);
                    repo.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        }, 300);

        // isSending is cleared on a fixed 2-second timer, whether or not the send has finished.
        new Handler().postDelayed(() -> isSending = false, 2000);
    }

    /**
     * A null response leaves the screen open; any other response closes it with RESULT_OK and an
     * empty intent.
     */
    public static void onGiftSent(GiftActivity activity, SendGiftResponse response)
    {
        if (response != null)
        {
            activity.setResult(RESULT_OK, new Intent());
            activity.finish();
        }
    }

    @Override
    public void onHostUpdate()
    {

    }
}
