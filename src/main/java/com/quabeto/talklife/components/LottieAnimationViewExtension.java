package com.quabeto.talklife.components;

import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import f.o.a.b.c;
import f.r.a.b;
import f.r.a.e;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import z.a.a;

public class LottieAnimationViewExtension extends LottieAnimationView {
    /**
     * One client and one disk cache, shared by all views and created on first use.
     */
    public static OkHttpClient httpClient;

    public LottieAnimationViewExtension(Context context) {
        super(context);
    }

    public LottieAnimationViewExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationViewExtension(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResourceId(int resourceId) {
        this.setImageResource(resourceId);
    }

    public void loadAnimationFromUrl(final String url) {
        // Set before loading so a failure is logged with its URL instead of going to Lottie's
        // default failure handling.
        this.setFailureListener((result)->{
            result.printStackTrace();
            a.a(LottieAnimationViewExtension.class.getSimpleName()).a(">> fail json parser url: %s",  url);
        });

        this.setAnimationFromUrl(url);

        this.setCacheComposition(true);
    }

    public static void loadRemoteImage(Context context, String filePath, ImageView view) {

        if (httpClient == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            // The HTTP cache lives in the app cache directory.
            b.cache = new Cache(context.getCacheDir(), 10383360L);
            httpClient = new OkHttpClient(b);
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(filePath);
        Request request = requestBuilder.build();

        // Asynchronous. The callbacks run on an OkHttp worker thread, hence the looper checks
        // below.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (view != null) {
                    InputStream is = response.h.c().I0();
                    f.r.a.a svg = f.r.a.a.b(is);
                    f.r.a.d.a(view);
                    if (view instanceof ImageView) {
                        e picture = svg.a();
                        f.r.a.d drawable = new f.r.a.d(picture.a);
                        RectF bounds = picture.b;
                        // Left and top are truncated and right and bottom rounded up, so
                        // fractional edges are not clipped. Example: a right edge of 23.4 becomes
                        // 24.
                        drawable.setBounds((int) bounds.left,(int) bounds.top,(int) Math.ceil(bounds.right),(int) Math.ceil(picture.b.bottom));
                        // Views must be changed on the main thread. From other threads the update
                        // is posted to the view.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            view.setImageDrawable(drawable);
                        } else {
                            view.post(new b(svg, view, drawable));
                        }
                    } else {
                        e picture = svg.a();
                        f.r.a.d drawable = new f.r.a.d(view, picture.a);
                        RectF bounds = picture.b;
                        drawable.setBounds((int) bounds.left,(int) bounds.top,(int) Math.ceil(bounds.right),(int) Math.ceil(picture.b.bottom));
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            view.setBackground(drawable);
                        } else {
                            view.post(new f.r.a.c(svg, view, drawable));
                        }
                    }
                    is.close();
                }
            }
        });
    }

    /**
     * load remote svg into this view
     */
    public void loadRemoteAnimation(String filePath) {
        try {
            // Only catches exceptions thrown while building and enqueuing the request, not those
            // in the response callback.
            loadRemoteImage( this.getContext(), filePath, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * load remote image into this view
     */
    public void loadImageFromUrl(String filePath) {

        c.b builder = new c.b();
        builder.i = true;
        builder.m = true;
        c options = builder.a();
        f.o.a.b.d.a().a(filePath, this, options);
    }

}
