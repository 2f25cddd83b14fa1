/*
 * Shows a web page in a WebView with JavaScript on. The page defaults to the blogUrl field unless
 * the intent supplies "talklife.intent.blog.link". The screen logs a page view, shows the loading
 * indicator before loading, and hides it from onPageFinished. A footer back button finishes the
 * screen, and a "talklife.intent.blog.bttom" extra set to true hides that footer.
 */
package com.quabeto.talklife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;

public class BlogWebViewActivity extends BaseActivity {
    public String blogUrl = "https://www.sample-blog.example/blog/?feed=rss";

    @Override
    public String getScreenTitle() {
        return getString(R.string.talklife_blog_detail_screen);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("BlogWebViewActivity");
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_blog_web_view);
        final View footer = findViewById(R.id.footer);
        findViewById(R.id.footer_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BlogWebViewActivity.this.finish();
            }
        });

        PostRepository.getInstance(this).logPageView(1);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default URL is kept when the key is missing or maps to null.
            blogUrl = extras.getString("talklife.intent.blog.link", blogUrl);
            final boolean hideFooter = extras.getBoolean("talklife.intent.blog.bttom", false);
            if (hideFooter) {
                footer.setVisibility(View.GONE);
            }
        }
        showLoading();

        @SuppressLint("SetJavaScriptEnabled") final WebView myWebView = findViewById(R.id.blogContent);
        myWebView.getSettings().setJavaScriptEnabled(true);

        // Loading is hidden only once the page finishes, so if the load never finishes the
        // indicator stays shown.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

        });

        myWebView.loadUrl(blogUrl);
        trace.stop();
    }

    @Override
    public void onResumeTitle() {

    }

    /**
     * Back finishes the activity directly instead of stepping back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
