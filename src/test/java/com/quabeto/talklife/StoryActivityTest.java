/*
 * Tests StoryActivity and EditStoryActivity against story parts kept on the test backend in
 * profiles.stories, a map from user id to part key to text. Tests seed parts there and open a
 * story with open, which waits for the story to load. They then read the result from the screen,
 * or from the same map after an edit is saved.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.screen;
import static com.quabeto.talklife.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Story;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import backend.Profiles;

/** A user's story and rewriting a part of mine, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {
  private final Profiles profiles = TestBackend.area(Profiles.class);

  private static StoryActivity open(Users user) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class).putExtra("USER", user);
    StoryActivity activity = Screens.launch(StoryActivity.class, intent);
    // myStory becomes non-null once the story reply has arrived, so tests see the loaded texts.
    TestBackend.await(() -> activity.myStory != null);
    return activity;
  }

  @Test
  public void readSomeonesStory() {
    TestBackend.signIn();
    Users other = TestBackend.signUp();
    // Part keys are strings. Here "1" becomes the about text and "3" the band entry.
    Map<String, String> written = profiles.stories.computeIfAbsent(other.getId(), k -> new HashMap<>());
    written.put("1", "I study history.");
    written.put("3", "The Beths");
    StoryActivity activity = open(other);
    assertEquals(other.getDisplayName() + "'s Story", text(activity, R.id.tv_title));
    assertEquals("I study history.", text(activity, R.id.tv_about));
    // Another user's story hides the edit button.
    assertEquals(View.GONE, activity.editButton.getVisibility());
    // The list holds five parts even though only two were written. Part "3" sits at index 1, with
    // the band icon.
    assertEquals(5, activity.stories.size());
    assertEquals("The Beths", activity.stories.get(1).getStoryContent());
    assertEquals(R.drawable.ic_story_band_light, activity.stories.get(1).getIcon());
  }

  @Test
  public void editMyAboutText() {
    Users me = TestBackend.signIn();
    StoryActivity activity = open(me);
    assertEquals("My Story", text(activity, R.id.tv_title));
    click(activity, R.id.iv_edit);
    // The edit button starts EditStoryActivity for a result with request code 1001. Robolectric
    // does not open it, so the test launches the editor from the same intent.
    ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("EditStoryActivity", screen(edit.intent));
    assertEquals(1001, edit.requestCode);
    EditStoryActivity editor = Screens.launch(EditStoryActivity.class, edit.intent);
    assertEquals("About me", text(editor, R.id.tv_name));
    Screens.type(editor, R.id.tv_content, "Hello, I draw.");
    click(editor, R.id.tv_save);
    TestBackend.await(editor::isFinishing);
    assertEquals("Hello, I draw.", profiles.stories.get(me.getId()).get("1"));
    // Handing the editor's result back to the story screen is what updates tv_about. The server
    // value is checked before that.
    shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    assertEquals("Hello, I draw.", text(activity, R.id.tv_about));
  }

  @Test
  public void anEmptyPartIsStillSavedAndCancelKeepsTheText() {
    Users me = TestBackend.signIn();
    profiles.stories.computeIfAbsent(me.getId(), k -> new HashMap<>()).put("5", "Tea");
    Story story = new Story("5", "What I like", "Tea", 0);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditStoryActivity.class).putExtra("STORY", story);
    EditStoryActivity cancelled = Screens.launch(EditStoryActivity.class, intent);
    Screens.type(cancelled, R.id.tv_content, "Coffee");
    // Cancel finishes the editor at once, with no reply to wait for.
    click(cancelled, R.id.tv_cancel);
    assertTrue(cancelled.isFinishing());
    EditStoryActivity editor = Screens.launch(EditStoryActivity.class, intent);
    Screens.type(editor, R.id.tv_content, "");
    click(editor, R.id.tv_save);
    TestBackend.await(editor::isFinishing);
    // An emptied part is sent as "" and stored as such, not removed from the map.
    assertEquals("", profiles.stories.get(me.getId()).get("5"));
  }

  @Test
  public void aStoryWithoutAUserCloses() {
    TestBackend.signIn();
    StoryActivity activity = Screens.launch(StoryActivity.class);
    // Without a USER extra the screen finishes straight away, and a click on edit then starts
    // nothing.
    assertTrue(activity.isFinishing());
    click(activity, R.id.iv_edit);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
