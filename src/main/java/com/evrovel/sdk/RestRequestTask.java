package com.evrovel.sdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(RestHelper.connectTimeout);
			connection.setReadTimeout(RestHelper.readTimeout);
			if (body != null)
			{
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream())
				{
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			EvrovelPlugin.NLogD("Request " + url + ": " + status);
		}
		catch (Exception e)
		{
			EvrovelPlugin.NLogW("Request " + url + " failed: " + e.getMessage());
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
}
