/*
 * Draws the track straight from the seek bar's items: each item's x sets where its dot and label
 * go, and its selected flag decides which label is bold. The line spans the seek bar's width less
 * thumbOffset at each end. Both paints take their colour and sizes once, from seekBar.color and
 * dotOffset, in the constructor. setAlpha and setColorFilter change only the line paint, not the
 * label paint.
 */
package app.common.core.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.quabeto.talklife.components.ComboSeekBar;

import java.util.List;

/**
 * The track of a segmented seek bar: a line with a dot at each stop and the stop's label under it,
 * the selected label in bold.
 */
public class SegmentProgressDrawable extends Drawable {
  private final Drawable base;
  private final ComboSeekBar seekBar;
  private final int thumbOffset;
  private final List<ComboSeekBar.Item> items;
  private final int dotOffset;
  private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

  public SegmentProgressDrawable(Drawable base, ComboSeekBar seekBar, int thumbOffset, List<ComboSeekBar.Item> items, int dotOffset, boolean unused) {
    this.base = base;
    this.seekBar = seekBar;
    this.thumbOffset = thumbOffset;
    this.items = items;
    this.dotOffset = dotOffset;
    // ORing with 0xFF000000 forces full opacity, so a colour of 0 still draws as opaque black.
    line.setColor(seekBar.color | 0xFF000000);
    // With a dotOffset of 20, the line is 5 px thick and the labels are 28 px tall.
    line.setStrokeWidth(dotOffset / 4f);
    text.setColor(line.getColor());
    text.setTextSize(dotOffset * 1.4f);
    text.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  public void draw(Canvas canvas) {
    // The line sits thumbOffset below the top of the bounds, and each label sits a further
    // thumbOffset + 2 * dotOffset below the line.
    float y = getBounds().top + thumbOffset;
    canvas.drawLine(thumbOffset, y, seekBar.getWidth() - thumbOffset, y, line);
    for (ComboSeekBar.Item item : items) {
      canvas.drawCircle(item.x, y, dotOffset / 2f, line);
      text.setTypeface(item.selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      if (item.label != null) {
        canvas.drawText(item.label, item.x, y + thumbOffset + dotOffset * 2, text);
      }
    }
  }

  @Override
  public int getIntrinsicWidth() {
    return base == null ? -1 : base.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    // Leaves room for the line row and the labels; with thumbOffset 10 and dotOffset 20 this gives
    // 2*10 + 3*20 = 80 px.
    return thumbOffset * 2 + dotOffset * 3;
  }

  @Override
  public void setAlpha(int alpha) {
    line.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    line.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
