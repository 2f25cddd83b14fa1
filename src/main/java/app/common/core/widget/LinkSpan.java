package app.common.core.widget;

import android.text.style.URLSpan;

/**
 * A link in a text, remembering where it stands so it can be set again on a shortened copy.
 */
public class LinkSpan extends URLSpan {
  public int start;
  public int end;

  public LinkSpan(String url, int start, int end) {
    super(url);
    this.start = start;
    this.end = end;
  }
}
