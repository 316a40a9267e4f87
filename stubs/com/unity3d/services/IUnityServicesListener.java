// Stand-in for Unity Ads (an ad service): see UnityMonetization.
package com.unity3d.services;

public interface IUnityServicesListener {

    void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
