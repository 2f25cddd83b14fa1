// Stand-in for SwipeMenuRecyclerView (not served here): a RecyclerView whose rows are
// SwipeHorizontalMenuLayouts that swipe on their own.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
  public SwipeMenuRecyclerView(Context context) {
    super(context);
  }

  public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
