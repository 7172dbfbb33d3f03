package com.evrovel.sdk;

/**
 * Adds nothing to NAdListener; it only marks a listener meant for interstitials.
 */
public interface NInterstitialListener extends NAdListener
{
}
