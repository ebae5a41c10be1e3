// Stand-in for the ad network's SDK, which is not rebuilt here: the ad handed to a listener.
package com.startapp.sdk.adsbase;

public class Ad {
}
