package com.evrovel.sdk;

public final class LoadFailTask implements Runnable
{
	public final NAd ad;
	public final NError error;

	public LoadFailTask(NAd ad, NError error)
	{
		this.ad = ad;
		this.error = error;
	}

	@Override
	public void run()
	{
		// The listener is read when the task runs, so one removed after posting is not called.
		if (ad._listener != null)
			ad._listener.OnLoadFail(ad, error);
	}
}
