package app.common.core;

import com.quabeto.talkcampus.R;

/**
 * The attribute arrays of the custom views, in the index order the views read them.
 */
public class Styleable {
  /** 0: the font asset path, 1: the text size in sp (0 = unset). */
  public static final int[] FontableTextView = {R.attr.customFont, R.attr.fontSizeSp};
  /** 0: the fill colour, 1: the filled count, 2: the total count. */
  public static final int[] LineLoading = {R.attr.lineFillColor, R.attr.linePercent, R.attr.lineTotalCount};
}
