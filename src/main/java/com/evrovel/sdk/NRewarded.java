package com.evrovel.sdk;

public class NRewarded extends NAd
{
	boolean _isRewarded;

	public NRewarded(String id)
	{
		super(id);
		// the placement from the init response, when known, already gave the type
		if (_type == Placement.Types.Uninitialized)
		{
			_type = Placement.Types.Rewarded;
		}
	}

	/**
	 * Rewards the user once per ad.
	 */
	public void TryReward()
	{
		if (_isRewarded)
		{
			return;
		}
		_isRewarded = true;
		EvrovelPlugin.NLogI("Reward " + _id);
		// A listener that is not an NRewardedListener gets no call, but the ad is still marked
		// rewarded.
		if (_listener instanceof NRewardedListener)
		{
			((NRewardedListener) _listener).OnReward(this);
		}
	}
}
