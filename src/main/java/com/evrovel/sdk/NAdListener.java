package com.evrovel.sdk;

/**
 * Callbacks of an ad's lifecycle; each gets the ad, and failures carry an NError.
 */
public interface NAdListener
{
	void OnBid(NAd ad, BidResponse bid, NError error);

	void OnLoadStart(NAd ad);

	void OnLoad(NAd ad, int width, int height);

	void OnLoadFail(NAd ad, NError error);

	void OnShow(NAd ad);

	void OnShowFail(NAd ad, NError error);

	void OnClick(NAd ad);

	void OnClose(NAd ad);
}
