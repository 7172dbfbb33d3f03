package com.evrovel.sdk;

import android.app.Activity;

public final class ShowTask implements Runnable
{
	public final NAd ad;
	public final Activity activity;

	public ShowTask(NAd ad, Activity activity)
	{
		this.ad = ad;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ad.Show(activity);
	}
}
