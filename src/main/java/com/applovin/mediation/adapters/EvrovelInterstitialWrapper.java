/*
 * Adapts an Evrovel interstitial to MAX's interstitial listener. The adapter constructs it in
 * loadInterstitialAd, which builds an NInterstitial for the MAX placement id with this wrapper as
 * its listener, then calls Load. Load success or failure, show, click and close are forwarded to
 * MAX while a listener is set. Show later runs the interstitial's threaded show on the given
 * activity. Each display stores the bid's auction and creative ids in static fields shared by all
 * interstitial wrappers.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.evrovel.sdk.BidResponse;
import com.evrovel.sdk.NAd;
import com.evrovel.sdk.NError;
import com.evrovel.sdk.NInterstitial;
import com.evrovel.sdk.NInterstitialListener;

public class EvrovelInterstitialWrapper implements NInterstitialListener {
    /**
     * Shared across every interstitial wrapper; each display overwrites them with the latest shown
     * ad's bid ids.
     */
    static String _lastAuctionId;
    static String _lastCreativeId;

    NInterstitial _interstitial;
    private MaxInterstitialAdapterListener _listener;

    public EvrovelInterstitialWrapper(MaxAdapterResponseParameters parameters, MaxInterstitialAdapterListener listener) {
        _listener = listener;

        String placementId = parameters.getThirdPartyAdPlacementId();
        _interstitial = new NInterstitial(placementId);
        _interstitial._listener = this;
    }

    public void Destroy() {
        // Clearing the listener first means any callback that arrives after this point is ignored
        // by the null checks below.
        _listener = null;
        if (_interstitial != null) {
            _interstitial.Close();
            // After this, Show would have no interstitial to use, so Show must not be called after
            // Destroy.
            _interstitial = null;
        }
    }

    @Override
    public void OnBid(NAd ad, BidResponse bid, NError error) {
    }

    @Override
    public void OnClick(NAd ad) {
        if (_listener != null) {
            _listener.onInterstitialAdClicked();
        }
    }

    @Override
    public void OnClose(NAd ad) {
        if (_listener != null) {
            // An interstitial close is reported to MAX as the ad being hidden.
            _listener.onInterstitialAdHidden();
        }
    }

    @Override
    public void OnLoad(NAd ad, int width, int height) {
        if (_listener != null) {
            _listener.onInterstitialAdLoaded();
        }
    }

    @Override
    public void OnLoadFail(NAd ad, NError error) {
        if (_listener != null) {
            // The SDK error code is mapped to a MAX error; any code the mapper does not list
            // becomes UNSPECIFIED.
            MaxAdapterError adapterError = EvrovelMediationAdapter.NLoadToAdapterError(error);
            _listener.onInterstitialAdLoadFailed(adapterError);
        }
    }

    @Override
    public void OnLoadStart(NAd ad) {
    }

    @Override
    public void OnShow(NAd ad) {
        if (_listener != null) {
            _lastAuctionId = ad._bid._auctionId;
            _lastCreativeId = ad._bid._creativeId;
            _listener.onInterstitialAdDisplayed();
        }
    }

    @Override
    public void OnShowFail(NAd ad, NError error) {
        if (_listener != null) {
            // A show failure goes through the display-failed callback with AD_DISPLAY_FAILED.
            _listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    public void Show(Activity activity) {
        // Requires a loaded interstitial; the SDK's threaded show is used, and display or failure
        // comes back through OnShow or OnShowFail.
        _interstitial.ShowThreaded(activity);
    }
}
