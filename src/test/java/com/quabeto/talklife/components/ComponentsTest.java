/*
 * Checks the app's custom views one by one, built straight from the application context, or from
 * an activity for the keyboard layout. The layout helper measures, lays out and draws a view at an
 * exact size, and touch builds synthetic MotionEvents to feed it. Tests then read fields or
 * Android state. Native graphics mode makes text measuring and drawing real, so line breaks,
 * ellipsizing and stop positions come from actual rendering.
 */
package com.quabeto.talklife.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.quabeto.talkcampus.R;
import com.sun.net.httpserver.HttpServer;

import app.common.core.widget.LinkSpan;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** What the reusable views do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * EXACTLY specs force the given size whatever the view asks for. Drawing on a bitmap then runs
   * onDraw, where some of these views update their state.
   */
  private static void layout(View view, int width, int height) {
    view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, width, height);
    view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
  }

  private static MotionEvent touch(int action, float x) {
    // Down and event times are both now, y is fixed at 10 and meta state is 0. Only the action and
    // x change between calls.
    return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
  }

  @Test
  public void customFontAndSizeAreApplied() {
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.customFont, "fonts/Aller-Regular.ttf").addAttribute(R.attr.fontSizeSp, "14").build();
    FontableTextView text = new FontableTextView(context, attrs);
    // The font comes from the assets path in customFont, so the typeface differs from the default.
    assertNotSame(Typeface.DEFAULT, text.getTypeface());
    // 14sp at density 1 (mdpi, at most hdpi) shrinks by 8/9: 12.4 rounds to 12 px.
    assertEquals(12f, text.getTextSize(), 0f);
    assertNotSame(Typeface.DEFAULT, new NLFontableEditText(context, attrs).getTypeface());
  }

  @Test
  public void longTextIsEllipsizedAtTheLastLine() {
    EllipsizingTextView text = new EllipsizingTextView(context);
    List<Boolean> changes = new ArrayList<>();
    text.listeners.add(changes::add);
    text.setMaxLines(2);
    String words = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen";
    text.setText(words);
    layout(text, 200, 400);
    assertTrue(text.getText().toString().endsWith("..."));
    // Laying out the shown text again gives exactly maxLines lines, so the ellipsis landed on the
    // last allowed line.
    assertEquals(2, text.buildLayout(text.getText().toString()).getLineCount());
    // The listener heard one change, to true, for the first ellipsizing.
    assertEquals(Arrays.asList(true), changes);

    // A link cut off with the text comes back when more lines are allowed, and none is kept for new text.
    SpannableString linked = new SpannableString(words);
    // In the 88-character string "one" covers 0 to 3 and "fifteen" covers 81 to 88, its final
    // word.
    linked.setSpan(new LinkSpan("https://one.example", 0, 3), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    linked.setSpan(new LinkSpan("https://fifteen.example", 81, 88), 81, 88, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    text.setText(linked);
    layout(text, 200, 400);
    // With 2 lines, "fifteen" is cut off, so only the "one" link remains.
    assertEquals(1, links(text));
    text.setMaxLines(10);
    layout(text, 200, 400);
    // With 10 lines the full text fits and the cut link is restored.
    assertEquals(2, links(text));
    text.setMaxLines(2);
    text.setText(words);
    layout(text, 200, 400);
    // Plain new text brings no links, and none from the earlier text are kept.
    assertEquals(0, links(text));
  }

  private static int links(EllipsizingTextView text) {
    CharSequence shown = text.getText();
    // Unspanned text counts as having no links.
    return shown instanceof Spanned ? ((Spanned) shown).getSpans(0, shown.length(), LinkSpan.class).length : 0;
  }

  @Test
  public void touchedStopIsReported() {
    ComboSeekBar bar = new ComboSeekBar(context, Robolectric.buildAttributeSet().build());
    List<Integer> picked = new ArrayList<>();
    bar.setOnItemClickListener((parent, view, position, id) -> picked.add(position));
    bar.setAdapter(Arrays.asList("Never", "Sometimes", "Often"));
    layout(bar, 420, 120);
    // Items get their x positions during layout, so this must follow layout. Stop 2 is "Often".
    int x = bar.items.get(2).x;
    bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x));
    bar.onTouchEvent(touch(MotionEvent.ACTION_UP, x));
    layout(bar, 420, 120);
    // Reads the last reported position, after the second layout.
    assertEquals(Integer.valueOf(2), picked.get(picked.size() - 1));

    ComboSeekBar made = new ComboSeekBar(context);
    made.setAdapter(Arrays.asList("Never", "Often"));
    made.setColor(Color.RED);
    layout(made, 420, 120);
    // The two-argument constructor works without attributes, and setColor reaches the thumb's
    // paint.
    assertEquals(Color.RED, made.thumb.paint.getColor());
  }

  @Test
  public void passwordStrengthIsLabelled() {
    PasswordStatusLine line = new PasswordStatusLine(context);
    // Empty text gives an empty label and 3 characters are too short. Eight lowercase letters are
    // weak, and an uppercase letter, then a digit, then a symbol raise it to fair, good and
    // strong.
    String[][] cases = {{"", ""}, {"abc", "Too short"}, {"abcdefgh", "Weak"}, {"abcdefgH", "Fair"},
        {"abcdefgH1", "Good"}, {"abcdefgH1!", "Strong"}};
    for (String[] pair : cases) {
      line.updatePasswordStrength(pair[0]);
      assertEquals(pair[1], line.statusText.getText().toString());
    }
    // Read after the loop, so this is the state after the "Strong" case.
    assertEquals(0f, ((LinearLayout.LayoutParams) line.baseLineView.getLayoutParams()).weight, 0f);
  }

  @Test
  public void lineLoadingFillsItsShare() {
    LineLoading loading = new LineLoading(context, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.lineTotalCount, "10").addAttribute(R.attr.linePercent, "1").build());
    loading.setPercent(3);
    layout(loading, 300, 10);
    assertEquals(90, loading.fillView.getWidth());
  }

  @Test
  public void keyboardOpeningIsNoticed() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    KeyboardLinearLayout layout = new KeyboardLinearLayout(activity);
    List<String> events = new ArrayList<>();
    layout.listeners.add(new KeyboardLinearLayout.KeyboardListener() {
      public void onKeyboardOpened() { events.add("opened"); }
      public void onKeyboardClosed() { events.add("closed"); }
    });
    // Laid out first at full screen height, then 300 px shorter. The listener reports closed, then
    // opened.
    int screen = activity.getResources().getDisplayMetrics().heightPixels;
    layout(layout, 300, screen);
    layout(layout, 300, screen - 300);
    assertEquals(Arrays.asList("closed", "opened"), events);
  }

  @Test
  public void lockedViewsRefuseTouches() {
    LockableViewPager pager = new LockableViewPager(context, null);
    pager.setSwipeEnabled(false);
    // With swiping off, neither intercepting nor touch handling claims the event.
    assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 5)));
    assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5)));
    LockableScrollView scroll = new LockableScrollView(context);
    scroll.setScrollingEnabled(false);
    assertFalse(scroll.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5)));
  }

  @Test
  public void aLockedRowTakesNoDragAndAnUnlockedOneSlidesToItsMenu() {
    SwipeHorizontalMenuLayoutLockable row = new SwipeHorizontalMenuLayoutLockable(context);
    // The first child is the 300 px content and the second is the 100 px menu.
    row.addView(new View(context), new ViewGroup.LayoutParams(300, 50));
    row.addView(new View(context), new ViewGroup.LayoutParams(100, 50));
    layout(row, 300, 50);
    // Each pass drags 150 px left, from x 250 to 100, which is more than the 100 px menu. A locked
    // row stays at scrollX 0, and an unlocked one stops at 100. The locked pass runs first, so the
    // unlocked pass starts from 0.
    for (boolean enabled : new boolean[] {false, true}) {
      row.setSwipeEnable(enabled);
      row.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 250));
      row.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100));
      row.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
      assertEquals(enabled ? 100 : 0, row.getScrollX());
    }
  }

  @Test
  public void remoteSvgIsShown() throws Exception {
    // Port 0 takes any free loopback port, read back for the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    byte[] svg = "<svg xmlns='http://www.w3.org/2000/svg' width='20' height='10'><rect width='20' height='10'/></svg>".getBytes();
    server.createContext("/a.svg", exchange -> {
      exchange.sendResponseHeaders(200, svg.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(svg);
      }
    });
    server.start();
    ImageView view = new ImageView(context);
    LottieAnimationViewExtension.loadRemoteImage(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/a.svg", view);
    // Polls for at most 100 rounds of 50 ms, about 5 s, idling the main looper so a drawable
    // posted from the loader's thread gets set.
    for (int i = 0; i < 100 && !(view.getDrawable() instanceof PictureDrawable); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    server.stop(0);
    // An intrinsic width of 20 matches the SVG's width attribute.
    assertEquals(20, view.getDrawable().getIntrinsicWidth());
  }
}
