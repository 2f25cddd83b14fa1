/*
 * Shows a page from a URL passed in the intent extras inside a WebView with JavaScript turned on,
 * and closes itself when no URL is given. The loading indicator is hidden when the page finishes
 * or, failing that, after a fixed delay. Load errors are shown as a long toast.
 */
package com.quabeto.talklife;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.base.BaseActivity;
import com.google.firebase.perf.FirebasePerformance;

public class TermPopupActivity extends BaseActivity {

    public String url;

    @Override
    public void onBackNavigation() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("TermPopupActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_popup);
        setupToolbar();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("talklife.intent.term.url", "");
        }
        // A missing extras bundle leaves url null and a missing key gives the empty default, so
        // both cases finish the activity.
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        WebView webViewTermsUse = findViewById(R.id.webViewContent);
        ImageButton imvClose = findViewById(R.id.btnClose);
        imvClose.setOnClickListener(v -> onBackPressed());
        webViewTermsUse.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // WebResourceError.getDescription exists only from API 23 (M), so older devices
                // show no toast for load errors.
                if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(TermPopupActivity.this, "" + error.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        });
        webViewTermsUse.getSettings().setJavaScriptEnabled(true);
        webViewTermsUse.loadUrl(url);

        // hide the progress even if the page never finishes loading
        new Handler().postDelayed(this::hideLoading, 30000);
        // The trace covers only the setup in onCreate, not the page load, which completes
        // asynchronously.
        trace.stop();
    }
}
