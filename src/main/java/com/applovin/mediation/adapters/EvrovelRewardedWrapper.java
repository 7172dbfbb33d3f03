/*
 * Adapts an Evrovel rewarded ad to MAX's rewarded listener. The constructor creates an NRewarded
 * for the MAX placement id and registers itself as its listener; the adapter then calls Load, and
 * Show later runs the threaded show on a given activity. Load, show, click, close and reward
 * events are forwarded to MAX only while a listener is set. Each display records the bid's auction
 * and creative ids in static fields shared by all rewarded wrappers. Destroy drops the listener
 * before closing the ad, so later callbacks reach no one.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.impl.mediation.MaxRewardImpl;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.evrovel.sdk.BidResponse;
import com.evrovel.sdk.NAd;
import com.evrovel.sdk.NError;
import com.evrovel.sdk.NRewarded;
import com.evrovel.sdk.NRewardedListener;

public class EvrovelRewardedWrapper implements NRewardedListener {
    static String _lastAuctionId;
    /**
     * Class-wide, so every rewarded wrapper shares them; each display overwrites both with the
     * latest shown ad's bid ids.
     */
    static String _lastCreativeId;

    NRewarded _rewarded;
    private MaxRewardedAdapterListener _listener;

    public EvrovelRewardedWrapper(MaxAdapterResponseParameters parameters, MaxRewardedAdapterListener listener) {
        _listener = listener;

        String placementId = parameters.getThirdPartyAdPlacementId();
        _rewarded = new NRewarded(placementId);
        // Assigned before the adapter calls Load, so load results come back to this wrapper.
        _rewarded._listener = this;
    }

    public void Destroy() {
        // Cleared first so the null checks in every callback ignore anything that arrives after
        // destruction.
        _listener = null;
        if (_rewarded != null) {
            _rewarded.Close();
            // Show relies on this field, so it cannot be used after Destroy.
            _rewarded = null;
        }
    }

    @Override
    public void OnBid(NAd ad, BidResponse bid, NError error) {
    }

    @Override
    public void OnClick(NAd ad) {
        if (_listener != null) {
            _listener.onRewardedAdClicked();
        }
    }

    @Override
    public void OnClose(NAd ad) {
        if (_listener != null) {
            // A close of the rewarded ad is reported to MAX as hidden.
            _listener.onRewardedAdHidden();
        }
    }

    @Override
    public void OnLoad(NAd ad, int width, int height) {
        if (_listener != null) {
            _listener.onRewardedAdLoaded();
        }
    }

    @Override
    public void OnLoadFail(NAd ad, NError error) {
        if (_listener != null) {
            // Any SDK error code not listed in the mapper becomes UNSPECIFIED.
            MaxAdapterError adapterError = EvrovelMediationAdapter.NLoadToAdapterError(error);
            _listener.onRewardedAdLoadFailed(adapterError);
        }
    }

    @Override
    public void OnLoadStart(NAd ad) {
    }

    @Override
    public void OnReward(NAd ad) {
        if (_listener != null) {
            // Always grants MAX's default reward; no amount or label comes from the Evrovel ad.
            _listener.onUserRewarded(MaxRewardImpl.createDefault());
        }
    }

    @Override
    public void OnShow(NAd ad) {
        if (_listener != null) {
            // Reads the bid straight from the ad, so the ad shown is expected to carry a bid.
            _lastAuctionId = ad._bid._auctionId;
            _lastCreativeId = ad._bid._creativeId;
            _listener.onRewardedAdDisplayed();
        }
    }

    @Override
    public void OnShowFail(NAd ad, NError error) {
        if (_listener != null) {
            // A show failure goes through the display-failed callback with AD_DISPLAY_FAILED.
            _listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    public void Show(Activity activity) {
        // Needs a loaded rewarded ad; display or failure arrives later through OnShow or
        // OnShowFail.
        _rewarded.ShowThreaded(activity);
    }
}
