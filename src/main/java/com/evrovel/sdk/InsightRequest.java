package com.evrovel.sdk;

import java.net.HttpURLConnection;

/**
 * A call to the insight endpoint in flight; UpdateTimerTask ends it once timeoutSeconds have passed.
 */
public class InsightRequest
{
	public final int timeoutSeconds;
	public final long startTime;
	public HttpURLConnection connection;

	public InsightRequest(int timeoutSeconds)
	{
		this.timeoutSeconds = timeoutSeconds;
		// The timeout runs from construction, not from when the connection opens.
		startTime = EvrovelPlugin.Now();
	}
}
