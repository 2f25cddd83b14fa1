// Stand-in for the InMobi AdMob mediation adapter (not served here; ads are not rebuilt): it keeps
// the consent given, and no InMobi ad is ever served.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
  public static JSONObject consent;

  public static void updateGDPRConsent(JSONObject consentObject) {
    consent = consentObject;
  }
}
