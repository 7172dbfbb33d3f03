package com.evrovel.sdk;

public final class LoadingEndTask implements Runnable
{
	public final NAd ad;
	public final NError error;

	public LoadingEndTask(NAd ad, NError error)
	{
		this.ad = ad;
		this.error = error;
	}

	@Override
	public void run()
	{
		// Calls the ad itself, not the listener, so it runs even without a listener.
		ad.OnLoadingEnd(error);
	}
}
