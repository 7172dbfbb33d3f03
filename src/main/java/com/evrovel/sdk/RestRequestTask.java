package com.evrovel.sdk;

/**
 * Fires one tracking URL (GET), or posts one report (with a body), on the RestHelper executor.
 */
public final class RestRequestTask implements Runnable
{
	public final RestHelper restHelper;
	public final String url;
	public final String body;

	public RestRequestTask(RestHelper restHelper, String url)
	{
		this(restHelper, url, null);
	}

	public RestRequestTask(RestHelper restHelper, String url, String body)
	{
		this.restHelper = restHelper;
		this.url = url;
		this.body = body;
	}

	@Override
	public void run()
	{
		try
		{
			int status = restHelper.Request(url, body)._status;
			EvrovelPlugin.NLogD("Request " + url + ": " + status);
		}
		catch (Exception e)
		{
			EvrovelPlugin.NLogW("Request " + url + " failed: " + e.getMessage());
		}
	}
}
