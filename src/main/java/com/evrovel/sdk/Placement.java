package com.evrovel.sdk;

import org.json.JSONObject;

/**
 * An ad unit as the init response configures it.
 */
public class Placement
{
	public enum Types
	{
		Uninitialized,
		Banner,
		Interstitial,
		Rewarded
	}

	public final String _id;
	public final Types _type;

	public Placement(JSONObject placement)
	{
		// A missing id becomes an empty string, so several such placements collapse into one map
		// entry.
		_id = placement.optString("id");
		String type = placement.optString("type");
		if ("banner".equals(type))
		{
			_type = Types.Banner;
		}
		else if ("interstitial".equals(type))
		{
			_type = Types.Interstitial;
		}
		else if ("rewarded".equals(type))
		{
			_type = Types.Rewarded;
		}
		else
		{
			// An unknown or missing type stays Uninitialized, so the ad subclass sets its own
			// default.
			_type = Types.Uninitialized;
		}
	}
}
