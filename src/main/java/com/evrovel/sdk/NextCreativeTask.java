package com.evrovel.sdk;

public final class NextCreativeTask implements Runnable
{
	public final NAd ad;

	public NextCreativeTask(NAd ad)
	{
		this.ad = ad;
	}

	@Override
	public void run()
	{
		// Lets NextCreative be posted to a handler instead of called in place.
		ad.NextCreative();
	}
}
