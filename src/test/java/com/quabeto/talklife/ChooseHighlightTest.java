/*
 * Drives the highlight picker and the paths by which a highlight becomes usable: free, bought on
 * the server, or bought through the store listener. open() waits for the four highlights and a
 * cleared currentFragment, then lays out the rows; status() reads a row's tv_status text. chosen()
 * waits for the picker to finish and returns the Highlight it sent back. bought() records a
 * purchase directly on the server for the signed-in user, and a picker opened after it reflects
 * ownership. A store purchase is simulated by calling onPurchasesUpdated on InAppPaymentUtils by
 * hand.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Highlight;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.talk.core.helper.InAppPaymentUtils;

/** Choosing a post's highlight, against the backend stand-in; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ChooseHighlightTest {

  private static ChooseHighlightActivity open() {
    ChooseHighlightActivity picker = Screens.launch(ChooseHighlightActivity.class);
    // The four rows, in order, are the free one, the one to buy, a coming-soon one and the hero
    // pin, as the browse test shows.
    TestBackend.await(() -> picker.highlights.size() == 4 && picker.currentFragment == null);
    Screens.layout(picker.recyclerView);
    return picker;
  }

  private static View row(ChooseHighlightActivity picker, int index) {
    return picker.recyclerView.getChildAt(index);
  }

  private static String status(ChooseHighlightActivity picker, int index) {
    return ((TextView) row(picker, index).findViewById(R.id.tv_status)).getText().toString();
  }

  private static Highlight chosen(ChooseHighlightActivity picker) {
    // The result is set only after asynchronous work, so reading it before the picker is finishing
    // could see no result.
    TestBackend.await(picker::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    // The result carries the whole Highlight as a serializable extra, under this key.
    return (Highlight) shadowOf(picker).getResultIntent().getSerializableExtra("talklife.intent.tl.highlight.url");
  }

  /** The test's own purchase of the rainbow highlight, recorded on the server. */
  private static void bought(Users me) {
    String purchase = "{\"ProductId\": \"rainbow_highlight\", \"PurchaseToken\": \"token\"}";
    // The call must return HTTP 200; any other status fails the test here, before the screen is
    // checked.
    assertEquals(200, TestBackend.post("iap/complete", me.accessToken, purchase));
  }

  @Test
  public void browseTheHighlightsAndLeave() {
    TestBackend.signIn();
    ChooseHighlightActivity picker = open();
    assertEquals("Free", status(picker, 0));
    assertEquals("Buy", status(picker, 1));
    assertEquals("Coming soon: next month", status(picker, 2));
    assertEquals("Hero pin", status(picker, 3));
    // A coming-soon row only shows its status text: tapping it leaves the picker open.
    row(picker, 2).performClick();
    assertFalse(picker.isFinishing());
    click(picker, R.id.ftv_cancel);
    assertTrue(picker.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
  }

  @Test
  public void aFreeOrBoughtHighlightGoesBackToThePost() {
    Users me = TestBackend.signIn();
    ChooseHighlightActivity picker = open();
    row(picker, 0).performClick();
    assertEquals("Sunshine", chosen(picker).getName());
    bought(me);
    // A picker opened after the purchase loads its statuses again, so row 1 now reads "Owned" and
    // picking it returns a highlight of type 1.
    picker = open();
    assertEquals("Owned", status(picker, 1));
    row(picker, 1).performClick();
    assertEquals(1, chosen(picker).getType());
  }

  @Test
  public void theHeroPinExplainsItselfThenTheListReloads() {
    Users me = TestBackend.signIn();
    ChooseHighlightActivity picker = open();
    row(picker, 3).performClick();
    assertEquals(picker.getString(R.string.hero_pin_message), dialogMessage());
    // The purchase is recorded while the hero pin dialog is still showing; dismissing the dialog
    // then makes the list reload, and the await passes only once that reload has picked the
    // purchase up.
    bought(me);
    ShadowDialog.getLatestDialog().dismiss();
    TestBackend.await(() -> picker.highlights.size() == 4 && picker.highlights.get(1).getType() == 1);
    assertFalse(picker.isFinishing());
  }

  @Test
  public void buyingWaitsForAStorePurchase() throws Exception {
    TestBackend.signIn();
    ChooseHighlightActivity picker = open();
    row(picker, 1).performClick();
    // With no store purchase made, tapping the row to buy shows the purchase error and the picker
    // stays open.
    assertEquals(picker.getString(R.string.iap_error_purchase), dialogMessage());
    assertFalse(picker.isFinishing());
    String json = "{\"orderId\": \"GPA.7\", \"productId\": \"rainbow_highlight\", \"purchaseToken\": \"t\", \"purchaseState\": 0}";
    // Response code 0 is the billing library's OK code, so the listener treats this purchase of
    // rainbow_highlight as completed.
    InAppPaymentUtils.getInstance(picker).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
        Collections.singletonList(new Purchase(json, "signature")));
    assertEquals("Rainbow", chosen(picker).getName());
    // A fresh picker shows row 1 as owned, which proves the store purchase was recorded on the
    // server too.
    assertEquals("Owned", status(open(), 1));
  }

  @Test
  public void restoringFindsNoStore() {
    TestBackend.signIn();
    ChooseHighlightActivity picker = open();
    click(picker, R.id.ftv_restore_purchase);
    // Restoring runs as background work behind currentFragment; once that clears and the looper
    // settles, no dialog is showing and row 1 still reads "Buy".
    TestBackend.await(() -> picker.currentFragment == null);
    Screens.settle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals("Buy", status(picker, 1));
  }
}
