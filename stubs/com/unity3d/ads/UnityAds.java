// Stand-in for Unity Ads (an ad service): see UnityMonetization.
package com.unity3d.ads;

public final class UnityAds {

    public enum FinishState { SKIPPED, COMPLETED }
}
