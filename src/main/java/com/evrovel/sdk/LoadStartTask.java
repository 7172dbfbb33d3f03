package com.evrovel.sdk;

public final class LoadStartTask implements Runnable
{
	public final NAd ad;

	public LoadStartTask(NAd ad)
	{
		this.ad = ad;
	}

	@Override
	public void run()
	{
		// Does nothing if no listener is set when the task runs.
		if (ad._listener != null)
			ad._listener.OnLoadStart(ad);
	}
}
