// Stand-in for a third ad SDK that the code starts by this obfuscated name and that cannot be
// identified (ads are not rebuilt): starting it does nothing and it never serves an ad.
package f.b.a.a.e;

import android.content.Context;

public class e_3 {
  public static void a(Context context, String appKey, boolean testMode, Object listener) {
  }
}
