/*
 * Runs the form for writing or editing a post inside WritePostActivity, reading that activity's
 * fields at start and filling them on submit. The camera and gallery buttons start their pickers
 * on the activity through TimeUtils. A picked file later reaches setImagePath, which stores its
 * bytes in the activity and switches the options to photo mode. The highlight picker answers this
 * fragment through onActivityResult. post checks the text and copies it into the activity, along
 * with the switches and options outside edit mode, then calls onFragmentChanged so the activity
 * takes the next step.
 */
package f.e.a.x9;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.ChooseHighlightActivity;
import com.quabeto.talklife.WritePostActivity;
import com.quabeto.talklife.model.FeedType;
import com.quabeto.talklife.model.Highlight;
import com.quabeto.talklife.model.PostOptions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.common.core.util.ImageFileUtils;
import app.shared.core.base.BaseFragment;
import m.z.TimeUtils;

/**
 * The post form: the text, a photo and the post's options (arguments IS_PRIVATE_POST, IS_EDIT_MODE); in edit
 * mode only the text. Its button hands the post to the screen.
 */
public class WritePostFragment extends BaseFragment {
  /**
   * Differs from the camera's 1336 and the gallery's 1337, which answer the activity rather than
   * this fragment.
   */
  public static final int REQUEST_HIGHLIGHT = 1338;
  /**
   * Collects the mode, the highlight and the switch values until post copies them into the
   * activity.
   */
  public final PostOptions options = new PostOptions();
  public boolean editMode;
  public EditText contentView;
  public ImageView photoView;
  public TextView highlightView;
  public CompoundButton anonymousSwitch, triggerSwitch, privateSwitch, randomSwitch, crowdControlSwitch;

  /** What the post shows besides its text. */
  public enum PostMode {
    TEXT, PHOTO
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_write_post, container, false);
    // The host must be a WritePostActivity; any other host fails this cast.
    WritePostActivity activity = (WritePostActivity) host;
    editMode = getArguments().getBoolean("IS_EDIT_MODE");
    contentView = view.findViewById(R.id.et_content);
    photoView = view.findViewById(R.id.iv_photo);
    highlightView = view.findViewById(R.id.tv_highlight);
    anonymousSwitch = view.findViewById(R.id.sw_anonymous);
    triggerSwitch = view.findViewById(R.id.sw_trigger);
    privateSwitch = view.findViewById(R.id.sw_private);
    randomSwitch = view.findViewById(R.id.sw_random);
    crowdControlSwitch = view.findViewById(R.id.sw_crowd_control);
    privateSwitch.setChecked(getArguments().getBoolean("IS_PRIVATE_POST"));
    // Starts from the activity's current random setting, which post writes back.
    randomSwitch.setChecked(activity.talkLifeRandom);
    if (editMode) {
      contentView.setText(activity.content);
      // Edit mode hides the options, and post then leaves the activity's options as they were.
      view.findViewById(R.id.ll_options).setVisibility(View.GONE);
    }
    view.findViewById(R.id.btn_camera).setOnClickListener(v ->
        TimeUtils.openCamera(activity, ImageFileUtils.getTempImageFile(activity), false));
    view.findViewById(R.id.btn_gallery).setOnClickListener(v -> TimeUtils.openGallery(activity, false));
    highlightView.setOnClickListener(v ->
        startActivityForResult(new Intent(activity, ChooseHighlightActivity.class), REQUEST_HIGHLIGHT));
    Button post = view.findViewById(R.id.btn_post);
    // Edit mode always shows the save label; otherwise the quick flow shows next and the normal
    // flow shows send.
    post.setText(editMode ? R.string.write_post_save : WritePostActivity.isQuickFlow ? R.string.write_post_next
        : R.string.write_post_send);
    post.setOnClickListener(v -> post());
    return view;
  }

  /** Hands the text and the options to the screen, which takes the next step; a post needs text or a photo. */
  public void post() {
    WritePostActivity activity = (WritePostActivity) host;
    String text = contentView.getText().toString().trim();
    // Text made only of spaces counts as empty after trim. It is refused only in text mode, so a
    // post with a photo may have no text.
    if (text.isEmpty() && options.getPostMode() == PostMode.TEXT) {
      activity.showError(getString(R.string.write_post_empty));
      return;
    }
    activity.content = text;
    if (!editMode) {
      options.setAnonymous(anonymousSwitch.isChecked());
      options.setTrigger(triggerSwitch.isChecked());
      options.setTLRandom(randomSwitch.isChecked());
      options.setCrowdControl(crowdControlSwitch.isChecked() ? 1 : 0);
      activity.isPrivate = privateSwitch.isChecked();
      activity.isAnonymous = options.isAnonymous();
      activity.isTrigger = options.isTrigger();
      activity.talkLifeRandom = options.isTLRandom();
      activity.noneStatus = options.isNoneStatus();
      activity.crowdControlMode = options.getCrowdControl();
      // Null when no highlight was chosen.
      activity.highlightUrl = options.getHighlight() == null ? null : options.getHighlight().getImageUrl();
      activity.feedType = options.getPostMode() == PostMode.PHOTO ? FeedType.PHOTO : FeedType.TEXT;
    }
    // Reached in both modes; the activity decides what comes next.
    activity.onFragmentChanged(this);
  }

  /** The photo at this path goes with the post, and shows under the text. */
  public void setImagePath(String path) {
    // Decoding first proves the file is an image; a file that does not decode gives null and takes
    // the same toast path as a failed read.
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    try {
      if (bitmap == null) {
        throw new IOException(path);
      }
      ((WritePostActivity) host).imageBytes = Files.readAllBytes(new File(path).toPath());
    } catch (IOException e) {
      Toast.makeText(host, R.string.write_post_photo_unreadable, Toast.LENGTH_SHORT).show();
      // On failure the mode and the photo view stay as they were.
      return;
    }
    options.setPostMode(PostMode.PHOTO);
    photoView.setImageBitmap(bitmap);
    photoView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick changes nothing; on success the highlight is kept in options for post, and
    // its name is shown.
    if (requestCode == REQUEST_HIGHLIGHT && resultCode == Activity.RESULT_OK) {
      Highlight highlight = (Highlight) data.getSerializableExtra("talklife.intent.tl.highlight.url");
      options.setHighlight(highlight);
      highlightView.setText(getString(R.string.write_post_highlight_chosen, highlight.getName()));
    }
  }
}
