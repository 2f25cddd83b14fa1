/*
 * Pairs a Facebook NativeAd with an isRequested flag, so callers can record that a request was
 * made apart from whether an ad object is held.
 */
package com.quabeto.talklife.model;

import com.facebook.ads.NativeAd;

public class AppNativeAds {
    public NativeAd nativeAd;
    public boolean isRequested;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isRequested() {
        return isRequested;
    }

    public void setRequested(boolean requested) {
        isRequested = requested;
    }
}
