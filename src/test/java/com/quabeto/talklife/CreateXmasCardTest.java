/*
 * Covers three small screens. The card composer takes a user id and name from its intent, builds
 * its title from the name, and closes on done; buying its package without a store purchase shows
 * the purchase error and creates no card. The bouncer mode screen shows its title and closes on
 * back. The image viewer shows a photo when given a URL and shows no picture without one.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.dialogMessage;
import static com.quabeto.talklife.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quabeto.talkcampus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The card screen (its package stays behind the purchase), bouncer mode and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class CreateXmasCardTest {
  @Test
  public void composeACardForAUser() {
    TestBackend.signIn();
    // The title is built from the name extra, so "Sam" gives "A card for Sam".
    Intent intent = new Intent().putExtra("talklife.intent.user_id", "42").putExtra("talklife.intent.user_name", "Sam");
    CreateXmasCardActivity card = Screens.launch(CreateXmasCardActivity.class, intent);
    assertEquals("A card for Sam", text(card, R.id.tv_title));
    click(card, R.id.tv_done);
    assertTrue(card.isFinishing());
  }

  @Test
  public void buyingTheCardPackageWaitsForAStorePurchase() {
    TestBackend.signIn();
    CreateXmasCardActivity card = Screens.launch(CreateXmasCardActivity.class, new Intent().putExtra("talklife.intent.user_id", "42"));
    click(card, R.id.tv_buy);
    assertEquals(card.getString(R.string.iap_error_purchase), dialogMessage());
    // The purchase never completed, so the activity holds no card.
    assertEquals(null, card.card);
  }

  @Test
  public void learnWhatBouncerModeMeans() {
    BouncerModeActivity bouncer = Screens.launch(BouncerModeActivity.class);
    assertEquals(bouncer.getString(R.string.bouncer_mode_title), text(bouncer, R.id.tv_title));
    click(bouncer, R.id.iv_back);
    assertTrue(bouncer.isFinishing());
  }

  @Test
  public void viewAnImageOrNothing() {
    // The address TestBackend.start() returns has its Backend.CONFIG part swapped for photo.png,
    // so the image comes from the same test server.
    ViewImageActivity image = Screens.launch(ViewImageActivity.class, new Intent().putExtra("URL", TestBackend.start().replace(Backend.CONFIG, "photo.png")));
    assertTrue(image.findViewById(R.id.ivPhoto).isShown());
    ViewImageActivity empty = Screens.launch(ViewImageActivity.class, new Intent());
    // Without a URL extra the viewer loads nothing and the image view has no drawable.
    assertEquals(null, ((android.widget.ImageView) empty.findViewById(R.id.ivPhoto)).getDrawable());
  }
}
