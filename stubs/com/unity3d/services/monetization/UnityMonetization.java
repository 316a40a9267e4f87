// Stand-in for Unity Ads monetization (an ad service): no ad is fetched or played. Every placement
// is ready once initialize was called, unless a test sets noFill, and holds a video ad that plays
// through when shown.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {

    public enum PlacementContentState { }

    private static boolean initialized;
    public static boolean noFill;

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized && !noFill;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return initialized ? new ShowAdPlacementContent(placementId) : null;
    }
}
