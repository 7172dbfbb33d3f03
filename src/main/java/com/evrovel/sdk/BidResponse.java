package com.evrovel.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One bid of the bid response (OpenRTB seatbid[0].bid[0]), with the SDK's fields from its ext.
 */
public class BidResponse
{
	public String _auctionId;
	public String _creativeId;
	public double _price;
	public String _adMarkup;
	public String _adTag;
	public int _width;
	public int _height;
	public boolean _isVideo;
	public String _redirectClickUrl;
	public boolean _nextAsClick;
	public boolean _autoClick;
	public ArrayList<String> _impressionTrackingUrls;
	public ArrayList<String> _clickTrackingUrls;
	public ArrayList<String> _errorUrls;
	public long _expirationTime;

	public BidResponse(JSONObject response, JSONObject bid)
	{
		_auctionId = response.optString("id", null);
		_creativeId = bid.optString("crid", null);
		_price = bid.optDouble("price", 0);
		_adMarkup = bid.optString("adm", null);
		_width = bid.optInt("w");
		_height = bid.optInt("h");
		// Video is detected only by the "<VAST" substring; lower-case "<vast" is not matched.
		_isVideo = _adMarkup != null && _adMarkup.contains("<VAST");

		JSONObject ext = bid.optJSONObject("ext");
		if (ext == null)
		{
			// With an empty ext the reads below fall back to null strings, false flags and an
			// empty impression list.
			ext = new JSONObject();
		}
		_adTag = ext.optString("ad_tag", null);
		_redirectClickUrl = ext.optString("redirect_click_url", null);
		_nextAsClick = ext.optBoolean("next_as_click");
		_autoClick = ext.optBoolean("auto_click");
		_impressionTrackingUrls = ToList(ext.optJSONArray("impression_tracking_urls"));
		// Impression trackers are never null; click trackers stay null when ext has no such array.
		if (_impressionTrackingUrls == null)
		{
			_impressionTrackingUrls = new ArrayList<>();
		}
		_clickTrackingUrls = ToList(ext.optJSONArray("click_tracking_urls"));

		long exp = bid.optLong("exp");
		// exp is seconds from parsing: exp 300 expires 300000 ms later; 0 or a negative value
		// never expires.
		_expirationTime = exp > 0 ? EvrovelPlugin.Now() + exp * 1000 : Long.MAX_VALUE;
	}

	private static ArrayList<String> ToList(JSONArray array)
	{
		if (array == null)
		{
			return null;
		}
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
		{
			// optString does not throw, so a non-string entry becomes its text instead of failing
			// the list.
			list.add(array.optString(i));
		}
		return list;
	}

	public boolean IsExpired()
	{
		return EvrovelPlugin.Now() > _expirationTime;
	}
}
