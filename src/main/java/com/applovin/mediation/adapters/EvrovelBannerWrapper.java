/*
 * Adapts an Evrovel banner to MAX's ad-view listener. The constructor builds an NBanner for the
 * MAX placement id and registers itself as that banner's listener. Each SDK callback is then
 * forwarded to the MAX listener while one is set. On load, the banner's view is fetched and handed
 * to MAX; on show, the bid's auction and creative ids are saved in class-wide fields. Destroy
 * clears the listener first, so callbacks that arrive afterwards are dropped, then closes the
 * banner.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.evrovel.sdk.BidResponse;
import com.evrovel.sdk.NAd;
import com.evrovel.sdk.NBanner;
import com.evrovel.sdk.NBannerListener;
import com.evrovel.sdk.NError;

public class EvrovelBannerWrapper implements NBannerListener {
    /**
     * Static, so every banner wrapper shares these two ids; each show overwrites them with the bid
     * of the banner displayed most recently.
     */
    static String _lastAuctionId;
    static String _lastCreativeId;

    NBanner _banner;
    /**
     * Null after Destroy; every forwarding callback checks it, so MAX hears nothing from this
     * wrapper once it is destroyed.
     */
    private MaxAdViewAdapterListener _listener;

    public EvrovelBannerWrapper(MaxAdapterResponseParameters parameters, Activity activity, MaxAdViewAdapterListener listener) {
        _listener = listener;

        String placementId = parameters.getThirdPartyAdPlacementId();
        _banner = new NBanner(placementId, NBanner.Position.NONE);
        // Set in the constructor, before the adapter calls Load, so the load outcome is delivered
        // to this wrapper.
        _banner._listener = this;
    }

    public void Destroy() {
        _listener = null;
        if (_banner != null) {
            _banner.Close();
            _banner = null;
        }
    }

    @Override
    public void OnBid(NAd ad, BidResponse bid, NError error) {
    }

    @Override
    public void OnClick(NAd ad) {
        if (_listener != null) {
            _listener.onAdViewAdClicked();
        }
    }

    @Override
    public void OnClose(NAd ad) {
        if (_listener != null) {
            // A banner close is reported to MAX as a collapse of the ad view.
            _listener.onAdViewAdCollapsed();
        }
    }

    @Override
    public void OnLoad(NAd ad, int width, int height) {
        if (_listener != null) {
            // The view MAX receives is the one GracefulShow returns, asked for only after the
            // banner has loaded.
            View view = _banner.GracefulShow(null);
            _listener.onAdViewAdLoaded(view);
        }
    }

    @Override
    public void OnLoadFail(NAd ad, NError error) {
        if (_listener != null) {
            MaxAdapterError adapterError = EvrovelMediationAdapter.NLoadToAdapterError(error);
            _listener.onAdViewAdLoadFailed(adapterError);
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
            _listener.onAdViewAdDisplayed();
        }
    }

    @Override
    public void OnShowFail(NAd ad, NError error) {
        if (_listener != null) {
            _listener.onAdViewAdLoadFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }
}
