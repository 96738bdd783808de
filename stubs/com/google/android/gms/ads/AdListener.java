/*
 * Stand-in for the mobile ads service's listener (see MobileAds.java): no ad ever loads, so
 * onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
