package com.evrovel.sdk;

public interface NRewardedListener extends NAdListener
{
	/**
	 * Called at most once per NRewarded, from TryReward.
	 */
	void OnReward(NAd ad);
}
