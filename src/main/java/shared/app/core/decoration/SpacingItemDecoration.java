/*
 * Works out each item's offsets from its adapter position alone. The column sets left and right,
 * the first row takes the top margin and the last row the bottom margin.
 */
package shared.app.core.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a list or grid of spanCount columns, with margins at its start, end,
 * top and bottom.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spanCount;
  private final int spacing;
  private final int start;
  private final int end;
  private final int top;
  private final int bottom;

  /**
   * A single column with all margins 0, so every item after the first gets spacing above it and
   * nothing else.
   */
  public SpacingItemDecoration(int spacing) {
    this(1, spacing, 0, 0, 0, 0);
  }

  public SpacingItemDecoration(int spanCount, int spacing, int start, int end, int top, int bottom) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.start = start;
    this.end = end;
    this.top = top;
    this.bottom = bottom;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int column = position % spanCount;
    // Example with spanCount 3 and 7 items: lastRow is 2. Position 4, in column 1, gets spacing/2
    // on each side, spacing on top and no bottom. Position 6 gets start on the left and the bottom
    // margin.
    int lastRow = (state.getItemCount() - 1) / spanCount;
    outRect.left = column == 0 ? start : spacing / 2;
    outRect.right = column == spanCount - 1 ? end : spacing / 2;
    outRect.top = position < spanCount ? top : spacing;
    outRect.bottom = position / spanCount == lastRow ? bottom : 0;
  }
}
