/*
 * Shows a user's story page: a header with avatar, display name and age, an about text, and a list
 * of story entries. onCreate reads the Users object from the intent, styles the views from
 * ThemeHelper, wires a StoryAdapter and posts a getStories request that StoriesCallback handles.
 * loadStories turns a list of Story objects into themed list items and routes the entry with id
 * "1" to the about text. Editing goes through EditStoryActivity with request code 1001, and
 * onActivityResult writes the edited content back into the about text or the matching list item.
 */
package com.quabeto.talklife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Story;
import com.quabeto.talklife.model.Users;
import com.makeramen.roundedimageview.RoundedImageView;

import app.main.core.StoriesCallback;
import app.main.core.adapter.StoryAdapter;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.StoriesResponse;
import app.common.core.theme.ThemeHelper;
import app.common.core.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class StoryActivity extends BaseActivity {

	public LinearLayout contentLayout;
	public RoundedImageView avatarView;
	public ImageView backButton;
	public ImageView editButton;
	public TextView aboutText;
	public TextView usernameText;
	public TextView titleText;

	public RecyclerView storiesRecyclerView;

	public StoryAdapter storyAdapter;
	/**
	 * This backing list is shared with storyAdapter and changed in place, so the adapter must be
	 * notified after each change.
	 */
	public final List<Story> stories = new ArrayList<>();

	public Users user;
	/**
	 * Holds the user's own about-text story. It stays null until a story with id "1" has been
	 * loaded, and the edit button does nothing until then.
	 */
	public Story myStory;

	public Toolbar toolbar;

	@Override
	public void onSetupComplete() {
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results carry the edited Story under the STORY extra. Id "1" updates the about text and
		// myStory. Any other id updates the content of the first list item with that id, and an id
		// not in the list is ignored.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			Story story = (Story) data.getSerializableExtra("STORY");

			if (story.getId().equals("1")) {
				aboutText.setText(story.getStoryContent());
				myStory = story;
			} else {
				for (int i = 0; i < stories.size(); i++) {
					Story s = stories.get(i);

					if (s.getId().equals(story.getId())) {
						s.setStoryContent(story.getStoryContent());
						storyAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story);

		toolbar = findViewById(R.id.toolbar);
		backButton = findViewById(R.id.iv_back);
		titleText = findViewById(R.id.tv_title);
		contentLayout = findViewById(R.id.rl_content);
		avatarView = findViewById(R.id.iv_avatar);
		usernameText = findViewById(R.id.tv_username);
		aboutText = findViewById(R.id.tv_about);

		storiesRecyclerView = findViewById(R.id.rv_data);
		editButton = findViewById(R.id.iv_edit);

		toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
		contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
		usernameText.setTextColor(ThemeHelper.getInstance(this).getTextColor());
		aboutText.setTextColor(ThemeHelper.getInstance(this).getSecondaryTextColor());
		editButton.setImageResource(ThemeHelper.getInstance(this).isDarkTheme() ? R.drawable.ic_story_edit : R.drawable.ic_story_edit_light);


		// A missing USER extra closes the activity at once, and the click listeners below are
		// still attached to the views found above.
		user = (Users) getIntent().getSerializableExtra("USER");

		if (user == null) {
			finish();
		} else {
			String username = user.getDisplayName();

			if (TextUtils.isEmpty(username)) {
				username = "";
			}

			if(user.isMe(this)){
				titleText.setText("My Story");
				editButton.setVisibility(View.VISIBLE);
			}
			else {
				// Names over 20 characters are cut to their first 19. A 25-character name shows 19
				// characters before "'s Story", while a 20-character name is kept whole.
				String shortName = username.length() > 20 ? username.substring(0 , 19) : username;

				titleText.setText(shortName + "'s Story");
				editButton.setVisibility(View.GONE);
			}


			// The age is appended after the title is built, so only the header name shows it:
			// "Sam" with age "21" gives "Sam, 21".
			if (!TextUtils.isEmpty(user.getAge())) {
				username += ", " + user.getAge();
			}

			usernameText.setText(username);

			String avatarPath = user.getAvatarPath();
			Glide.with(getApplicationContext()).load(avatarPath).dontAnimate().placeholder(R.color.profile_avatar_place_holder).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(avatarView);

			isLoading = false;
			// The adapter receives the is-me flag. Its item click opens the editor for the tapped
			// story with the same request code 1001 that onActivityResult checks.
			storyAdapter = new StoryAdapter(this, stories, user.isMe(this));
			storyAdapter.itemClickListener = story -> {
				Intent intent = new Intent(this, EditStoryActivity.class);
				intent.putExtra("STORY", story);
				startActivityForResult(intent, 1001);
			};
			storiesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
			storiesRecyclerView.setAdapter(storyAdapter);

			showLoading();
			PostRepository repository = PostRepository.getInstance(this);
			String id = user.getId();
			StoriesCallback callback = new StoriesCallback(StoryActivity.this, StoryActivity.this, true);
			// The request body is the JSON object {"Id": user id}, and the response is handled by
			// StoriesCallback.
			JSONObject request = new JSONObject();
			try {
				request.put("Id", id);
				RequestBody body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
				ApiService service = ApiClient.getInstance(repository.context).getService();
				if (body != null) {
					Call<StoriesResponse> call = service.getStories(body);
					repository.addCall(callback, call);
					call.enqueue(callback);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		backButton.setOnClickListener((view) -> finish());

		editButton.setOnClickListener((v)-> {
			if(myStory == null) {
				return;
			}

			Intent intent = new Intent(this, EditStoryActivity.class);
			intent.putExtra("STORY", myStory);
			startActivityForResult(intent, 1001);
		});
	}

	/**
	 * Takes a raw List whose elements must be Story objects, or the cast throws
	 * ClassCastException. A null list leaves the page untouched and the adapter is not notified.
	 * Entries are appended to the existing stories list, each rebuilt as a new Story carrying a
	 * theme-dependent icon resource.
	 */
	public static void loadStories(StoryActivity activity, List storyList) {
		if (storyList != null) {
			for (int i = 0; i < storyList.size(); i++) {
				Story story = (Story) storyList.get(i);

				// the story with id "1" holds the user's own about text
				if (story.getId().equals("1")) {
					activity.aboutText.setText(story.getStoryContent());
					activity.myStory = story;
				} else {
					ThemeHelper themeHelper = ThemeHelper.getInstance(activity);
					// pick the story icon for the current theme
					int iconRes;
					// Ids 3 to 6 map to the band, super hero, like and happy icons. Any other id,
					// including 2, gets the movie icon. Each icon comes in a dark or light variant
					// chosen by theme.
					switch (story.getId()) {
						case "3":
							iconRes = themeHelper.isDarkTheme() ? R.drawable.ic_story_band : R.drawable.ic_story_band_light;
							break;
						case "4":
							iconRes = themeHelper.isDarkTheme() ? R.drawable.ic_story_super_hero : R.drawable.ic_story_super_hero_light;
							break;
						case "5":
							iconRes = themeHelper.isDarkTheme() ? R.drawable.ic_story_like : R.drawable.ic_story_like_light;
							break;
						case "6":
							iconRes = themeHelper.isDarkTheme() ? R.drawable.ic_story_happy : R.drawable.ic_story_happy_light;
							break;
						default:
							iconRes = themeHelper.isDarkTheme() ? R.drawable.ic_story_movie : R.drawable.ic_story_movie_light;
							break;
					}
					activity.stories.add(new Story(
							story.getId(),
							story.getStoryName(),
							story.getStoryContent(),
							iconRes));
				}
			}

			activity.storyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getScreenName() {
		return null;
	}
}
