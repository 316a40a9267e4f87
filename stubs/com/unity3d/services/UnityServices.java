// Stand-in for Unity Ads (an ad service): see UnityMonetization. No error is raised here.
package com.unity3d.services;

public final class UnityServices {

    public enum UnityServicesError { }
}
