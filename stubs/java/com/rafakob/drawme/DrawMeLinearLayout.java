// Stand-in for DrawMe's DrawMeLinearLayout (not served here): a plain LinearLayout, whose drawn
// shape comes from its background.
package com.rafakob.drawme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DrawMeLinearLayout extends LinearLayout {
  public DrawMeLinearLayout(Context context) {
    super(context);
  }

  public DrawMeLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawMeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
