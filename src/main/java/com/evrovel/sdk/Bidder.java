package com.evrovel.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Sends an ad's bid request to the bid endpoint and turns the answer into the ad's OnBid.
 */
public class Bidder
{
	private final EvrovelPlugin _plugin;

	public Bidder(EvrovelPlugin plugin)
	{
		_plugin = plugin;
	}

	public void sendBid(NAd ad)
	{
		// App and device are added to the ad's request; a JSONException leaves it partial, but it
		// is still sent.
		JSONObject request = ad.GetPartialBidRequest();
		try
		{
			JSONObject app = new JSONObject();
			app.put("bundle", _plugin._info._bundleId);
			request.put("app", app);
			JSONObject device = new JSONObject();
			device.put("os", "android");
			device.put("w", _plugin._info._width);
			device.put("h", _plugin._info._height);
			device.put("pxratio", _plugin._info._scale);
			request.put("device", device);
		}
		catch (JSONException ignored) {}

		try
		{
			RestHelper.Response response = _plugin._restHelper.Request(EvrovelPlugin.GetUrl("bid"), request.toString());
			respond(response._body, ad, response._status, null, false);
		}
		catch (SocketTimeoutException e)
		{
			respond(null, ad, 0, e.getMessage(), true);
		}
		catch (IOException e)
		{
			respond(null, ad, 0, e.getMessage(), false);
		}
	}

	/**
	 * Checks run in order: timeout, no status, no fill, other status, then parsing. A 200 with an
	 * empty body is no fill.
	 */
	public void respond(String response, NAd ad, int status, String errorMessage, boolean timedOut)
	{
		if (timedOut)
		{
			ad.OnBid(null, new NError(NError.Code.Timeout, "Bid timeout: " + errorMessage));
			return;
		}
		if (status == 0)
		{
			ad.OnBid(null, new NError(NError.Code.Network, "Bid error: " + errorMessage));
			return;
		}
		if (status == 204 || (status == 200 && (response == null || response.isEmpty())))
		{
			ad.OnBid(null, new NError(NError.Code.NoFill, "No fill"));
			return;
		}
		if (status != 200)
		{
			ad.OnBid(null, new NError(NError.Code.Response, "Bid response: " + status));
			return;
		}

		try
		{
			JSONObject json = new JSONObject(response);
			JSONArray seatBids = json.optJSONArray("seatbid");
			// Only the first bid of the first seat is used.
			JSONArray bids = seatBids != null && seatBids.length() > 0 ? seatBids.getJSONObject(0).optJSONArray("bid") : null;
			if (bids == null || bids.length() == 0)
			{
				ad.OnBid(null, new NError(NError.Code.NoFill, "No fill"));
				return;
			}
			ad.OnBid(new BidResponse(json, bids.getJSONObject(0)), null);
		}
		catch (JSONException e)
		{
			// BidResponse reads with opt, so only malformed JSON or a non-object entry ends here.
			ad.OnBid(null, new NError(NError.Code.Response, "Bid parse: " + e.getMessage()));
		}
	}
}
