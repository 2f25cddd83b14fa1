package app.common.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import app.common.core.util.ImageFileUtils;

/**
 * The round thumb of a segmented seek bar; offset is its radius, half its width.
 */
public class SegmentThumbDrawable extends Drawable {
  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public int offset;

  public SegmentThumbDrawable(Context context, int color) {
    offset = ImageFileUtils.dpToPx(context, 10);
    // An unset colour (0) still shows, as an opaque thumb.
    paint.setColor(color | 0xFF000000);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), offset, paint);
  }

  @Override
  public int getIntrinsicWidth() {
    return offset * 2;
  }

  @Override
  public int getIntrinsicHeight() {
    return offset * 2;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
