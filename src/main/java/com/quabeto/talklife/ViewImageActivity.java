/*
 * Displays a single image from the URL extra in a zoomable TouchImageView, loaded asynchronously
 * by Universal Image Loader; with a missing or empty URL the view stays blank.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.text.TextUtils;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.TouchImageView;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.base.FragmentHost;
import com.google.firebase.perf.FirebasePerformance;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewImageActivity extends FragmentHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("ViewImageActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_view_image);
        TouchImageView touchImageView = findViewById(R.id.ivPhoto);

        String url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, touchImageView);
        }
        // The performance trace stops once the load is queued, not when the image arrives.
        trace.stop();
    }

    @Override
    public void onBackNavigation() {

    }
}
