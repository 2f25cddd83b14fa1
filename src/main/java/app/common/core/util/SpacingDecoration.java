package app.common.core.util;

import shared.app.core.decoration.SpacingItemDecoration;

/** SpacingItemDecoration under the name the experts screen imports. */
public class SpacingDecoration extends SpacingItemDecoration {
  public SpacingDecoration(int spanCount, int spacing, int start, int end, int top, int bottom) {
    super(spanCount, spacing, start, end, top, bottom);
  }
}
