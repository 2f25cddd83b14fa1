/*
 * Lottie view with three extra ways to load content from the network. loadAnimationFromUrl passes
 * a JSON URL to Lottie with failure logging and composition caching. loadRemoteImage downloads an
 * SVG through a shared static OkHttpClient with a disk cache and renders it into any ImageView
 * with Sharp. loadImageFromUrl shows a raster image through the Universal Image Loader singleton.
 * The HTTP client is built on the first loadRemoteImage call and reused by all instances
 * afterwards.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pixplicity.sharp.Sharp;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class LottieAnimationViewExtension extends LottieAnimationView {
    /**
     * Shared by every instance; null until loadRemoteImage first runs.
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
        // Shows a static drawable resource instead of loading an animation.
        this.setImageResource(resourceId);
    }

    public void loadAnimationFromUrl(final String url) {
        // Set before the load starts, so a failure of this URL is logged together with the URL.
        this.setFailureListener((result)->{
            result.printStackTrace();
            Timber.tag(LottieAnimationViewExtension.class.getSimpleName()).d(">> fail json parser url: %s",  url);
        });

        this.setAnimationFromUrl(url);

        this.setCacheComposition(true);
    }

    public static void loadRemoteImage(Context context, String filePath, ImageView view) {

        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Cache of 10383360 bytes in the app cache directory; only the context of the first
            // caller is used.
            builder.cache(new Cache(context.getCacheDir(), 10383360L));
            httpClient = builder.build();
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(filePath);
        Request request = requestBuilder.build();

        // Asynchronous. The callbacks run on an OkHttp worker thread, so Sharp posts the drawable
        // to the view.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closed however it ends, so the connection and the cache entry are released.
                try (response) {
                    if (view != null) {
                        InputStream is = response.body().byteStream();
                        Sharp.loadInputStream(is).into(view);
                        is.close();
                    }
                }
            }
        });
    }

    /**
     * load remote svg into this view
     */
    public void loadRemoteAnimation(String filePath) {
        try {
            // Exceptions while building the request, such as OkHttp rejecting a malformed URL, are
            // printed instead of thrown.
            loadRemoteImage( this.getContext(), filePath, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * load remote image into this view
     */
    public void loadImageFromUrl(String filePath) {

        // Universal Image Loader requires its singleton to be initialised with a configuration
        // before displayImage runs; EXIF orientation is honoured and files are cached on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        DisplayImageOptions options = builder.build();
        ImageLoader.getInstance().displayImage(filePath, this, options);
    }

}
