package com.evrovel.sdk;

/**
 * An insight for one ad request of an external mediation: the id of the request it belongs to and
 * the floor price to ask for.
 */
public class AdInsight
{
	public int _requestId;
	public double _floorPrice;

	/**
	 * Both values are stored as given; the floor price is not range checked.
	 */
	public AdInsight(int requestId, double floorPrice)
	{
		_requestId = requestId;
		_floorPrice = floorPrice;
	}
}
