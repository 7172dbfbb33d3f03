package com.evrovel.sdk;

public final class ClickTask implements Runnable
{
	public final NAd ad;
	public final String clickUrl;

	public ClickTask(NAd ad, String clickUrl)
	{
		this.ad = ad;
		this.clickUrl = clickUrl;
	}

	@Override
	public void run()
	{
		// The click is always reported as coming from the creative.
		ad.OnClickMain(clickUrl, Creative.ClickSource.Creative);
	}
}
