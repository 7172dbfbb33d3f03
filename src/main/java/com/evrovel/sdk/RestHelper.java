package com.evrovel.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP settings and calls of the SDK; trackers and reports run on its own executor.
 */
public class RestHelper
{
	/** ms a creative may take to load */
	public static int timeout = 10000;
	/**
	 * Static and in ms; a change applies to every later Request.
	 */
	public static int connectTimeout = 5000;
	public static int readTimeout = 10000;

	/**
	 * A pool separate from the plugin's executor, with daemon threads that never keep the process
	 * alive.
	 */
	public final ExecutorService executor = Executors.newCachedThreadPool(r ->
	{
		Thread thread = new Thread(r, "evrovel-rest");
		thread.setDaemon(true);
		return thread;
	});

	private final Context _context;

	public static final class Response
	{
		public final int _status;
		public final String _body;

		Response(int status, String body)
		{
			_status = status;
			_body = body;
		}
	}

	public RestHelper(Context context)
	{
		_context = context;
	}

	/**
	 * Why the init call should not be made now, or null when it can be.
	 */
	public String getInitCancelReason()
	{
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// "no network" when the service is absent, there is no active network, or it is not
		// connected.
		if (info == null || !info.isConnected())
		{
			return "no network";
		}
		return null;
	}

	/** GET without a body, POST of the JSON body otherwise. */
	public Response Request(String url, String body) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			if (body != null)
			{
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setDoOutput(true);
				// The body is sent as UTF-8, and the stream is closed before the response is read.
				try (OutputStream out = connection.getOutputStream())
				{
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			// Statuses of 400 and up are read from the error stream, which can be null, leaving
			// the body null.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String response = null;
			if (in != null)
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) != -1)
					bytes.write(buffer, 0, length);
				in.close();
				// The whole body is buffered in memory before decoding.
				response = bytes.toString("UTF-8");
			}
			return new Response(status, response);
		}
		finally
		{
			// Runs even when an exception is thrown, so the connection is always released.
			connection.disconnect();
		}
	}
}
