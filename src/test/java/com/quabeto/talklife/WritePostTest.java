/*
 * Drives the post editor, WritePostActivity, under Robolectric, and every test starts by signing
 * in. The normal flow shows the mood screen, then the category screen, then the form. The quick
 * flow opens on the form and asks for mood and category only after the post button is pressed. The
 * helpers share that order: shown waits for a fragment type, proceed presses the current
 * fragment's next button, and post types text, presses post and waits for a new recorded post and
 * a finishing activity. Each test then checks the recorded JSON body and the screen or result the
 * editor leaves.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.dialogMessage;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SurveyWelcomeTest.Events;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.Highlight;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.util.ImageFileUtils;
import backend.Posts;
import backend.Writing;
import f.e.a.x9.CategoryFragment;
import f.e.a.x9.MoodFragment;
import f.e.a.x9.WritePostFragment;

/** Writing a post, step by step, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {
  /**
   * Recorded post bodies in arrival order, so the newest is the last element.
   */
  private final Posts posts = TestBackend.area(Posts.class);

  /** The editor as the main feed opens it. */
  private static WritePostActivity open(boolean quickFlow) {
    // IS_QUICK_FLOW decides which fragment comes first: the form when true, the mood screen when
    // false.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritePostActivity.class)
        .putExtra("talklife.extra.is.talklife.random", false).putExtra("IS_QUICK_FLOW", quickFlow);
    // setup() drives the activity through create, start and resume, so its first fragment is being
    // added when this returns.
    return Robolectric.buildActivity(WritePostActivity.class, intent).setup().get();
  }

  private static <T> T shown(WritePostActivity editor, Class<T> type) {
    // Fragment changes land asynchronously, so this polls until the current fragment has the
    // wanted type; otherwise the cast would throw ClassCastException.
    TestBackend.await(() -> type.isInstance(editor.getCurrentFragment()));
    return type.cast(editor.getCurrentFragment());
  }

  private static void proceed(WritePostActivity editor) {
    // requireView throws IllegalStateException if the current fragment has no view yet, which is
    // why callers reach here only after shown.
    editor.getCurrentFragment().requireView().findViewById(R.id.btn_next).performClick();
  }

  /** Picks the category of this index and goes on. */
  private static void category(WritePostActivity editor, int index) {
    // The index is the child order in categoryLayout. In these tests index 1 is "Relationships",
    // sent with category Id "2".
    shown(editor, CategoryFragment.class).categoryLayout.getChildAt(index).performClick();
    proceed(editor);
  }

  /** Mood (none) and the first category, up to the form. */
  private static WritePostFragment form(WritePostActivity editor) {
    // The first press passes the mood screen with no mood picked.
    proceed(editor);
    category(editor, 0);
    return shown(editor, WritePostFragment.class);
  }

  private JsonObject lastPost() {
    // Throws IndexOutOfBoundsException if nothing has been recorded yet.
    return posts.posts.get(posts.posts.size() - 1);
  }

  private JsonObject post(WritePostActivity editor, WritePostFragment form, String text) {
    // Taking the count before posting means only a post added by this click satisfies the wait,
    // not one left by an earlier step.
    int before = posts.posts.size();
    form.contentView.setText(text);
    form.requireView().findViewById(R.id.btn_post).performClick();
    // Waits for both the new post and the finishing editor, so assertions on the result code or
    // the next screen see the final state.
    TestBackend.await(() -> posts.posts.size() > before && editor.isFinishing());
    return lastPost();
  }

  @Test
  public void chooseAMoodAndACategoryThenPublish() {
    TestBackend.signIn();
    WritePostActivity editor = open(false);
    MoodFragment mood = shown(editor, MoodFragment.class);
    mood.groupLayout.getChildAt(0).performClick();
    mood.moodLayout.getChildAt(3).performClick();
    // Clicking group child 0 and mood child 3 stores {1, 3}. The first number is not the clicked
    // child index.
    assertArrayEquals(new int[] {1, 3}, WritePostActivity.selectedMoodIndices);
    assertEquals("Anxious", editor.getMoodName());
    proceed(editor);
    category(editor, 1);
    assertEquals("Relationships", editor.categoryName);
    // The session holds 5 categories once the category screen has been used, which also bounds the
    // index 4 used in the quick flow test.
    assertEquals(5, SessionManager.getInstance(editor).getCategories().size());
    WritePostFragment form = shown(editor, WritePostFragment.class);
    form.anonymousSwitch.setChecked(true);
    JsonObject post = post(editor, form, "Exams tomorrow and I cannot sleep");
    assertEquals("Anxious", post.get("NewMood").getAsString());
    assertEquals("2", post.getAsJsonObject("Category").get("Id").getAsString());
    assertTrue(post.get("IsAnonymous").getAsBoolean());
    assertFalse(post.get("IsPrivate").getAsBoolean());
    // A post in the normal flow is followed by LegacySurveyActivity, which carries the PRI_SURVEY
    // extra.
    Intent survey = next(editor);
    assertEquals("LegacySurveyActivity", screen(survey));
    assertNotNull(survey.getSerializableExtra("PRI_SURVEY"));
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    // The default is true, so this passes only if the result extra is present and false.
    assertFalse(shadowOf(editor).getResultIntent().getBooleanExtra("talklife.intent.is.tlRandom.filter", true));
  }

  @Test
  public void theQuickFlowPostsPrivatelyWithoutATriggerWarning() {
    TestBackend.signIn();
    WritePostActivity editor = open(true);
    WritePostFragment form = shown(editor, WritePostFragment.class);
    // All four switches are turned on. The recorded post keeps private and crowd control on, but
    // IsTriggerType comes out false.
    form.privateSwitch.setChecked(true);
    form.triggerSwitch.setChecked(true);
    form.randomSwitch.setChecked(true);
    form.crowdControlSwitch.setChecked(true);
    form.contentView.setText("Just for me");
    // In the quick flow the post button moves on to the mood screen instead of sending.
    click(editor, R.id.btn_post);
    shown(editor, MoodFragment.class);
    proceed(editor);
    int before = posts.posts.size();
    // Choosing a category is what sends the post here. Index 4 is the last of the 5 categories.
    category(editor, 4);
    TestBackend.await(() -> posts.posts.size() > before);
    JsonObject post = lastPost();
    assertTrue(post.get("IsPrivate").getAsBoolean());
    assertFalse(post.get("IsTriggerType").getAsBoolean());
    assertEquals(1, post.get("CrowdControlMode").getAsInt());
    // Passing the mood screen without a pick leaves NewMood out of the body entirely, rather than
    // sending it empty.
    assertFalse(post.has("NewMood"));
    TestBackend.await(editor::isFinishing);
    // The default is false, so true shows the random switch reached the result intent.
    assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("talklife.intent.is.tlRandom.filter", false));
  }

  @Test
  public void aPostNeedsTextAndACategory() {
    TestBackend.signIn();
    WritePostActivity editor = open(true);
    WritePostFragment form = shown(editor, WritePostFragment.class);
    click(editor, R.id.btn_post);
    // With no text, the post button opens a dialog and the flow stays on the form.
    assertEquals(editor.getString(R.string.write_post_empty), dialogMessage());
    ShadowDialog.getLatestDialog().dismiss();
    form.contentView.setText("No category yet");
    click(editor, R.id.btn_post);
    // With text, the post button leads to the mood screen, and this press passes it.
    proceed(editor);
    shown(editor, CategoryFragment.class);
    int before = posts.posts.size();
    // Pressing next with no category chosen gives the please-choose dialog instead of a post.
    proceed(editor);
    assertEquals(editor.getString(R.string.msg_please_choose_category), dialogMessage());
    // Lets pending work run, so an unchanged post count and a live editor mean nothing was sent,
    // not merely that it was still in flight.
    Screens.settle();
    assertEquals(before, posts.posts.size());
    assertFalse(editor.isFinishing());
  }

  @Test
  public void attachAPhotoFromTheCameraOrTheGallery() throws Exception {
    TestBackend.signIn();
    WritePostActivity editor = open(false);
    WritePostFragment form = form(editor);
    click(editor, R.id.btn_camera);
    ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
    // The camera asks for permissions with request code 1. The grant array has three entries, one
    // for each permission this test expects to be requested.
    assertEquals(1, asked.requestCode);
    editor.onRequestPermissionsResult(1, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    // The camera result comes back under 1336; the gallery uses 1337.
    assertEquals(1336, camera.requestCode);
    assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    // Copies a real PNG into the temp file the capture intent targets, so handling the RESULT_OK
    // result finds a decodable image and shows the photo view.
    try (InputStream png = editor.getResources().openRawResource(R.drawable.mood_1)) {
      Files.copy(png, ImageFileUtils.getTempImageFile(editor).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
    assertEquals(View.VISIBLE, form.photoView.getVisibility());

    click(editor, R.id.btn_gallery);
    // The gallery asks for read storage with request code 2.
    editor.onRequestPermissionsResult(2, new String[] {"android.permission.READ_EXTERNAL_STORAGE"}, new int[] {PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(1337, gallery.requestCode);
    // A content URI no provider serves cannot be opened, so a toast is shown instead of the photo
    // being replaced.
    shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
    assertEquals("The photo cannot be read!", ShadowToast.getTextOfLatestToast());

    // Empty text is accepted because a photo is attached. Such a post is sent with FeedTypeId 1.
    JsonObject post = post(editor, form, "");
    assertEquals(1, post.get("FeedTypeId").getAsInt());
    // The upload stored under the new post's Id has the same length as the editor's imageBytes,
    // the camera image kept after the failed gallery pick.
    assertEquals(editor.imageBytes.length, TestBackend.area(Writing.class).photos.get(post.get("Id").getAsString()).length);
  }

  @Test
  public void editMyPost() {
    Users me = TestBackend.signIn();
    // The posts area holds this JsonObject, so the edit below is checked by reading the same
    // object again.
    JsonObject post = posts.add(me.getId(), "First words", false, 0, false);
    post.add("Category", JsonParser.parseString("{\"Id\": \"3\", \"Name\": \"Mental health\"}"));
    // Converted with the app's own Gson, so the editor receives the post just as the app would
    // parse it.
    QuestionDTO question = ApiClient.gson.fromJson(post, QuestionDTO.class);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritePostActivity.class)
        .putExtra("IS_EDIT_MODE", true).putExtra("QUESTION_TO_EDIT", question);
    WritePostActivity editor = Robolectric.buildActivity(WritePostActivity.class, intent).setup().get();
    WritePostFragment form = shown(editor, WritePostFragment.class);
    assertEquals("First words", form.contentView.getText().toString());
    // The options row is hidden in edit mode.
    assertEquals(View.GONE, editor.findViewById(R.id.ll_options).getVisibility());
    form.contentView.setText("Better words");
    click(editor, R.id.btn_post);
    TestBackend.await(editor::isFinishing);
    // The edit changed the stored post in place rather than adding a new one.
    assertEquals("Better words", post.get("Content").getAsString());
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
  }

  @Test
  public void aHighlightChosenForThePostGoesWithIt() {
    TestBackend.signIn();
    WritePostActivity editor = open(false);
    WritePostFragment form = form(editor);
    click(editor, R.id.tv_highlight);
    ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
    assertEquals("ChooseHighlightActivity", screen(picker.intent));
    Highlight sunshine = new Highlight();
    sunshine.setName("Sunshine");
    // The image URL points at the test server, so the form can load it.
    sunshine.setImageUrl(TestBackend.server.url() + "highlights/sunshine.png");
    shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
        new Intent().putExtra("talklife.intent.tl.highlight.url", sunshine));
    // The picker result fills the form label as "Highlight: " followed by the name.
    assertEquals("Highlight: Sunshine", form.highlightView.getText().toString());
    assertEquals(sunshine.getImageUrl(), post(editor, form, "Shine").get("HighlightUrl").getAsString());
  }

  @Test
  public void crisisWordsBringHelpAndLaterPostsTheSurvey() {
    Users me = TestBackend.signIn();
    WritePostActivity first = open(false);
    // Waits for the crisis keywords to load before posting, so the text is checked against them
    // rather than against nothing.
    TestBackend.await(() -> first.crisisKeywords != null);
    post(first, form(first), "Some days I want to end my life");
    assertEquals("CrisisSupportActivity", screen(next(first)));

    WritePostActivity editor = open(false);
    post(editor, form(editor), "Suicide is on my mind");
    assertEquals("CrisisSupportActivity", screen(next(editor)));

    String answer = "{\"PrimarySurveyQuestionId\": \"1\", \"AnswerSurvey\": \"Yes\"}";
    // After the primary survey is answered, a calm post raises an EventBus event rather than
    // opening a screen, as the next assertions show.
    assertEquals(200, TestBackend.post("surveys/primary", me.accessToken, answer));
    Events events = new Events();
    EventBus.getDefault().register(events);
    editor = open(false);
    post(editor, form(editor), "A calmer day");
    // Exactly one event is posted, and no activity is started.
    assertEquals(List.of(EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s), events.posted);
    assertNull(shadowOf(editor).getNextStartedActivity());
    EventBus.getDefault().unregister(events);
  }
}
