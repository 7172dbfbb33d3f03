package com.evrovel.sdk;

/**
 * A fullscreen ad; apart from its default type, everything comes from NAd.
 */
public class NInterstitial extends NAd
{
	public NInterstitial(String id)
	{
		super(id);
		// the placement from the init response, when known, already gave the type
		if (_type == Placement.Types.Uninitialized)
		{
			_type = Placement.Types.Interstitial;
		}
	}
}
