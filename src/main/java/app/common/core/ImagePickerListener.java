package app.common.core;

import com.quabeto.talklife.GalleryActivity;

import app.common.core.fragment.FlagReasonDialog;
import app.common.core.util.ImageFileUtils;
import m.z.TimeUtils;

/** The gallery's picture source: option 0 takes a photo, option 1 picks one from the device's gallery. */
public class ImagePickerListener implements FlagReasonDialog.Listener {
  public final GalleryActivity activity;

  public ImagePickerListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReasonSelected(int position, String reason) {
    if (position == 0) {
      TimeUtils.openCamera(activity, ImageFileUtils.getCameraImageFile(activity), false);
    } else if (position == 1) {
      TimeUtils.openGallery(activity, false);
    }
  }
}
