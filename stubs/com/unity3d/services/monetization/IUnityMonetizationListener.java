// Stand-in for Unity Ads (an ad service): see UnityMonetization.
package com.unity3d.services.monetization;

import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public interface IUnityMonetizationListener extends IUnityServicesListener {

    /**
     * The stub's initialize ignores its listener, so this is never called, unlike Unity Ads, which
     * calls it when a placement's content becomes ready.
     */
    void onPlacementContentReady(String placementId, PlacementContent placementContent);

    void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
            UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState);
}
