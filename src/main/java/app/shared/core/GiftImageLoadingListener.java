package app.shared.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quabeto.talklife.PostDetailActivity;

/** The last gift's picture has loaded: it shows over the gift count as a hint. */
public class GiftImageLoadingListener extends SimpleImageLoadingListener {
  public final PostDetailActivity activity;

  public GiftImageLoadingListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    activity.giftIcon.setImageBitmap(loadedImage);
    activity.showGiftHint();
  }
}
