// Stand-in for the Sharp SVG library (not served here): the SVG work is handed to
// com.caverock:androidsvg, and the picture is set on the view on its main thread.
package com.pixplicity.sharp;

import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public class Sharp {
  private final SVG svg;

  private Sharp(SVG svg) {
    this.svg = svg;
  }

  public static Sharp loadInputStream(InputStream is) {
    try {
      return new Sharp(SVG.getFromInputStream(is));
    } catch (SVGParseException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public void into(View view) {
    PictureDrawable drawable = new PictureDrawable(svg.renderToPicture());
    new Handler(Looper.getMainLooper()).post(() -> {
      view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      if (view instanceof ImageView) {
        ((ImageView) view).setImageDrawable(drawable);
      } else {
        view.setBackground(drawable);
      }
    });
  }
}
