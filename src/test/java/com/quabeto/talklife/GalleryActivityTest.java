/*
 * Tests of GalleryActivity that store photo JSON objects straight into profiles.photos and open a
 * user's gallery by profile id. open waits for currentFragment to clear and lays out photoList so
 * its rows can be counted and tapped. Someone else's gallery hides the add and delete controls.
 * The owner adds a photo through a chooser, a permission result, a picker and a crop screen, and
 * deletes one through a confirm dialog. The gallery holds at most six photos, a limit enforced
 * both by the add control and by the server.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.confirm;
import static com.quabeto.talklife.Screens.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import backend.Profiles;

/** A user's photos, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
  private final Profiles profiles = TestBackend.area(Profiles.class);

  /** count photos in the user's gallery on the server. */
  private List<JsonObject> photos(Users user, int count) {
    // Returns the live list held by the area, so changes the server makes later, such as a
    // deletion, show up in the caller's reference. Each call appends to that list.
    List<JsonObject> list = profiles.photos.computeIfAbsent(user.getId(), k -> new ArrayList<>());
    for (int i = 0; i < count; i++) {
      JsonObject photo = new JsonObject();
      // Ids are the user id plus a zero-based index, and Order is one-based. For example,
      // photos(me, 2) yields "<id>-0" with Order "1" and "<id>-1" with Order "2". A second call
      // restarts the index at 0, so photos(me, 5) followed by photos(me, 1) repeats "<id>-0".
      photo.addProperty("Id", user.getId() + "-" + i);
      photo.addProperty("GalleryPath", TestBackend.server.url() + "photos/" + i + ".jpg");
      photo.addProperty("Order", String.valueOf(i + 1));
      list.add(photo);
    }
    return list;
  }

  private static GalleryActivity open(String userId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
        .putExtra("talklife.intent.profile_id", userId);
    GalleryActivity gallery = Screens.launch(GalleryActivity.class, intent);
    // Waits for currentFragment to clear, the same signal other screens in these tests use to show
    // that loading has finished.
    TestBackend.await(() -> gallery.currentFragment == null);
    Screens.layout(gallery.photoList);
    return gallery;
  }

  @Test
  public void lookAtSomeonesPhotos() {
    TestBackend.signIn();
    Users other = TestBackend.signUp();
    photos(other, 3);
    GalleryActivity gallery = open(other.getId());
    assertEquals(3, gallery.photoList.getChildCount());
    assertEquals(View.GONE, gallery.addLayout.getVisibility());
    assertEquals(View.GONE, gallery.photoList.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
  }

  /**
   * Native graphics mode gives real bitmap decoding, which the copied PNG and the crop screen
   * need.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void addAPhotoFromTheDevice() throws Exception {
    Users me = TestBackend.signIn();
    GalleryActivity gallery = open(me.getId());
    click(gallery, R.id.ftv_add_photo);
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    // The permission grant is delivered by hand with request code 2. Only after that does the
    // gallery start the picker, with request code 1337.
    gallery.onRequestPermissionsResult(2, new String[] {"android.permission.READ_EXTERNAL_STORAGE"}, new int[] {PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
    assertEquals(1337, picker.requestCode);
    // A content URI that resolves to nothing must end in the read-error toast and start no crop
    // screen. The same picker intent is then answered again with a readable file.
    shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
    assertEquals("The photo cannot be read!", ShadowToast.getTextOfLatestToast());
    File picked = new File(gallery.getCacheDir(), "device.png");
    // Copies a real PNG out of the app resources into the cache, so the file URI points to bytes
    // that can be decoded.
    try (InputStream png = gallery.getResources().openRawResource(R.drawable.bg_new_onboarding_1)) {
      Files.copy(png, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
    // The crop activity is built from the exact intent the gallery started. Its result code and
    // data are handed back to the gallery as if the crop screen had returned.
    UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
    shadowOf(gallery).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    TestBackend.await(() -> gallery.photos.size() == 1);
    String id = gallery.photos.get(0).getId();
    // The upload is expected to have stored non-empty bytes under the id of the photo the gallery
    // now shows.
    assertTrue(profiles.photoFiles.get(id).length > 0);
  }

  @Test
  public void deleteOneOfMyPhotos() {
    Users me = TestBackend.signIn();
    List<JsonObject> stored = photos(me, 2);
    GalleryActivity gallery = open(me.getId());
    // Deletes the first row, which holds the photo whose id ends in -0.
    gallery.photoList.getChildAt(0).findViewById(R.id.iv_delete).performClick();
    assertEquals(gallery.getString(R.string.msg_dialog_gallery_confirm_delete), dialogMessage());
    confirm();
    TestBackend.await(() -> gallery.photos.size() == 1);
    assertEquals(1, stored.size());
    // After the deletion, only the -1 photo remains in the stored list.
    assertEquals(me.getId() + "-1", stored.get(0).get("Id").getAsString());
    click(gallery, R.id.iv_back);
    // Going back after a change is expected to return result code 101.
    assertEquals(101, shadowOf(gallery).getResultCode());
  }

  @Test
  public void sixPhotosFillTheGallery() {
    Users me = TestBackend.signIn();
    photos(me, 5);
    assertEquals(View.VISIBLE, open(me.getId()).addLayout.getVisibility());
    photos(me, 1);
    // Five photos leave the add layout visible. A sixth makes it INVISIBLE rather than GONE,
    // unlike the GONE seen on someone else's gallery. The server also rejects a further upload
    // with 400.
    assertEquals(View.INVISIBLE, open(me.getId()).addLayout.getVisibility());
    assertEquals(400, TestBackend.post("users/me/photos", me.getAccessToken(), "{}"));
  }

  @Test
  public void aGalleryWithoutAUserCloses() {
    TestBackend.signIn();
    // Launched with no profile id extra, the gallery finishes at once.
    assertTrue(Screens.launch(GalleryActivity.class).isFinishing());
  }
}
