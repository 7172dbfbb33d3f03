package com.evrovel.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import static com.evrovel.sdk.EvrovelPlugin.NLogI;
import static com.evrovel.sdk.EvrovelPlugin.NLogW;
import static com.evrovel.sdk.EvrovelPlugin.Now;

public class NAd
{
	public static final int Request = 0;
	public static final int Initialized = 1;
	public static final int Bidding = 2;
	public static final int ReadyToLoad = 3;
	public static final int Loading = 4;
	public static final int Ready = 5;
	public static final int Showing = 6;
	public static final int Hidden = 7;
	public static final int Expired = 8;

	public final String _id;
	public float _floorPrice;
	public String _provider;
	public String _providerValue;

	public Placement _placement;

	public Placement.Types _type = Placement.Types.Uninitialized;

	public int _state;
	public long _stateStart = 0;
	protected long _hideTime = 0;
	protected long _hiddenDuration = 0;
	public boolean _isBidScheduled;
	public boolean _isLoadScheduled;
	public boolean _isMutted;
	protected int _rotation;
	private long _preloadDelayForSubsequentCreatives = 1000;

	public BidResponse _bid;
	public ArrayList<Creative> _creatives = new ArrayList<>();

	public Creative _creative;
	public NAdListener _listener;

	private XmlPullParserFactory _factory;
	private VideoCreative _parsingVideoCreative;
	CreativeRenderer _rendererActivity;
	boolean _triggerNextCreativeOnLoad = false;
	boolean _clickRecorded = false;
	boolean _isControlClicked = false;

	public NAd(String id)
	{
		_id = id;

		EvrovelPlugin plugin = EvrovelPlugin._instance;
		if (plugin._placements != null)
		{
			boolean isAssigned = false;
			for (Map.Entry<String, Placement> entry : plugin._placements.entrySet())
			{
				if (entry.getKey().equals(_id))
				{
					Placement placement = entry.getValue();
					AssignPlacement(placement);
					isAssigned = true;
					break;
				}
			}
			// ad units missing from the loaded placements are not tracked
			if (!isAssigned)
			{
				return;
			}
		}

		plugin._ads.add(this);
	}

	public void AssignPlacement(Placement placement)
	{
		_placement = placement;
		_state = Initialized;
		if (_type != Placement.Types.Uninitialized && _type != placement._type)
		{
			NLogW("Ad instance " + _id + "(" + _type + ") is configured as " + placement._type + " on BE");
		}
		_type = placement._type;
	}

	public void Mute(boolean isMute)
	{
		_isMutted = isMute;
	}

	public void SetFloorPrice(float floor)
	{
		_floorPrice = floor;
	}

	public void SetCustomParameter(String provider, String providerValue)
	{
		_provider = provider;
		_providerValue = providerValue;
	}

	private void OnLoadSuccessCallback()
	{
		int w = 0;
		int h = 0;
		Creative c = _creatives.get(0);
		if (c != null)
		{
			w = c.width;
			h = c.height;
		}

		if (_listener != null)
		{
			_listener.OnLoad(this, w, h);
		}
	}

	public void Bid()
	{
		if (_placement == null)
		{
			NLogI("Bid delayed " + _id);
			_isBidScheduled = true;
			return;
		}
		if (_state == Bidding)
		{
			NLogW("Bid already in progress " + _type + "(" + _id + ")");
			return;
		}
		if (_state != Initialized)
		{
			NLogW("Bid already received " + _type + "(" + _id + "), state: " + _state);
			return;
		}
		NLogI("Bid " + _type + "(" + _id + ")");

		EvrovelPlugin plugin = EvrovelPlugin._instance;
		NAd ad = this;
		_state = Bidding;
		_stateStart = Now();
		plugin._executor.execute(() ->
		{
			plugin.UpdateResolution(ad);
			plugin._bidder.sendBid(ad);
		});
	}

	public int CanShow()
	{
		if (_state == Showing)
		{
			return Showing;
		}

		if (_bid == null || (!_creatives.isEmpty() && !_creatives.get(0).isSuccess))
		{
			return Loading;
		}

		if (_bid.IsExpired())
		{
			_state = Expired;
		}

		return _state;
	}

	public void LoadWithBidResponse(String bidResponse)
	{
		_isLoadScheduled = true;

		EvrovelPlugin plugin = EvrovelPlugin._instance;
		plugin._executor.execute(() ->
		{
			plugin._bidder.respond(bidResponse, this, 200, null, false);
		});
	}

	public void Load()
	{
		if (_state == ReadyToLoad)
		{
			if (_bid.IsExpired())
			{
				OnLoadingEnd(new NError(NError.Code.Expired, "Bid expired"));
				return;
			}
			NLogI("Load " + _type + "(" + _id + "): " + _bid._creativeId);
			_state = Loading;
			_stateStart = Now();
			StartLoadingBid(_bid);
			if (_listener != null)
			{
				EvrovelPlugin._instance._handler.post(new LoadStartTask(this));
			}
		}
		else if (_state == Initialized || _state == Bidding)
		{
			if (_state == Initialized)
			{
				Bid();
			}

			_isLoadScheduled = true;
		}
		else if (_state == Ready)
		{
			OnLoadSuccessCallback();
		}
		else if (_state == 0)
		{
			if (EvrovelPlugin._instance._placements == null)
			{
				_isLoadScheduled = true;
			}
			else
			{
				OnLoadingEnd(new NError(NError.Code.Request, "Non existing adUnit id: " + _id));
			}
		}
		else
		{
			OnLoadingEnd(new NError(NError.Code.InvalidState, "Load for " + _type + "(" + _id + ") failed: " + _state));
		}
	}

	public void OnBid(BidResponse bid, NError error)
	{
		EvrovelPlugin._instance._handler.post(() ->
		{
			_isBidScheduled = false;
			_bid = bid;

			if (bid != null)
			{
				_state = ReadyToLoad;
				NLogI("OnBid " + _type + "(" + _id + "): " + bid._creativeId + " " + bid._price);
			}
			else
			{
				_state = Initialized;
				NLogI("OnBid " + _type + "(" + _id + "): fail " + error._message);
			}

			if (_listener != null)
			{
				_listener.OnBid(this, bid, error);
			}

			if (_isLoadScheduled)
			{
				if (_state == ReadyToLoad)
				{
					Load();
				}
				else
				{
					if (_listener != null)
					{
						_listener.OnLoadFail(this, error);
					}
				}
			}
		});
	}

	public void OnUpdate(long deltaTime)
	{
		if (!_creatives.isEmpty())
		{
			long t = _creatives.get(0).timestamp;
			if (t == 0)
			{
				if (deltaTime - _stateStart > _preloadDelayForSubsequentCreatives)
				{
					_creatives.get(0).destroy();
				}
			}
			else if (!_creatives.get(0).isSuccess && deltaTime - t - _hiddenDuration > RestHelper.timeout)
			{
				OnCreativeLoadingEnd(_creatives.get(0), new NError(NError.Code.Timeout, "timeout"));
			}
		}
	}

	public void OnPause(boolean pause)
	{
		if (_state == Showing)
		{
			long now = Now();
			if (!pause)
			{
				if (now > _hideTime)
				{
					_hiddenDuration += now - _hideTime;
					_hideTime = 0;
				}
			}
			else
			{
				_hideTime = now;
			}
		}

		if (_creative != null && EvrovelPlugin._instance._pendingRenderCreative == null && _rendererActivity == null)
		{
			_creative.setActive(pause);
		}
	}

	private NError ParseVast(BidResponse bid)
	{
		NError error = null;
		try
		{
			_factory = XmlPullParserFactory.newInstance();
			ParseVastXml(bid._adMarkup, bid);
			bid._adMarkup = null;
			_parsingVideoCreative = null;
		}
		catch (Exception e)
		{
			_parsingVideoCreative = null;
			TryReportVideoError(bid, VastError.ParsingError);
			error = new NError(NError.Code.Parse, e.getMessage());
		}

		_factory = null;

		if (error == null && _creatives.isEmpty())
		{
			TryReportVideoError(bid, VastError.GeneralLinearError);
			error = new NError(NError.Code.Parse, "no linear element");
		}

		return error;
	}

	private void ParseVastXml(String vast, BidResponse bid) throws IOException, XmlPullParserException
	{
		XmlPullParser parser = _factory.newPullParser();
		parser.setInput(new StringReader(vast));

		int eventType = parser.getEventType();

		int codeW = 0;
		int codeH = 0;
		Creative lastCreativeReference = null;

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
				case XmlPullParser.START_TAG:
					String currentTagName = parser.getName();
					if (currentTagName.equals("VASTAdTagURI"))
					{
						String adTagUri = bid._adTag;
						if (adTagUri != null)
						{
							ParseVastXml(adTagUri, bid);
						}
					}
					else if (currentTagName.equals("Linear"))
					{
						if (_parsingVideoCreative == null)
						{
							_parsingVideoCreative = new VideoCreative(this);
							_parsingVideoCreative.retryCount = _creatives.size();
							_creatives.add(_parsingVideoCreative);
						}
					}
					else if (currentTagName.equals("Impression"))
					{
						parser.next();
						String text = parser.getText();
						if (text != null && text.length() > 0)
						{
							bid._impressionTrackingUrls.add(text);
						}
					}
					else if (currentTagName.equals("ClickThrough"))
					{
						parser.next();
						String text = parser.getText();
						if (text != null)
						{
							text = text.trim();
							if (text.length() > 0)
							{
								_parsingVideoCreative.button = text;
							}
						}
					}
					else if (currentTagName.equals("ClickTracking"))
					{
						parser.next();
						String text = parser.getText();
						if (text != null && text.length() > 0)
						{
							_parsingVideoCreative.clickTrackers.add(text);
						}
					}
					else if (currentTagName.equals("Error"))
					{
						if (bid._errorUrls == null)
						{
							bid._errorUrls = new ArrayList<>();
						}
						parser.next();
						String text = parser.getText();
						if (text != null && text.length() > 0)
						{
							bid._errorUrls.add(text);
						}
					}
					else if (currentTagName.equals("Tracking"))
					{
						String event = parser.getAttributeValue(null, "event");
						parser.next();
						String text = parser.getText().trim();
						if (text.length() == 0)
						{
						}
						else if (event.equals("start"))
						{
							_parsingVideoCreative.impressionUrls.add(text);
						}
						else if (event.equals("firstQuartile"))
						{
							if (_parsingVideoCreative.firstQuartileUrls == null)
							{
								_parsingVideoCreative.firstQuartileUrls = new ArrayList<>();
							}
							_parsingVideoCreative.firstQuartileUrls.add(text);
						}
						else if (event.equals("midpoint"))
						{
							if (_parsingVideoCreative.midpointUrls == null)
							{
								_parsingVideoCreative.midpointUrls = new ArrayList<>();
							}
							_parsingVideoCreative.midpointUrls.add(text);
						}
						else if (event.equals("thirdQuartile"))
						{
							if (_parsingVideoCreative.thirdQuartileUrls == null)
							{
								_parsingVideoCreative.thirdQuartileUrls = new ArrayList<>();
							}
							_parsingVideoCreative.thirdQuartileUrls.add(text);
						}
						else if (event.equals("complete"))
						{
							if (_parsingVideoCreative.completeUrls == null)
							{
								_parsingVideoCreative.completeUrls = new ArrayList<>();
							}
							_parsingVideoCreative.completeUrls.add(text);
						}
						else if (event.equals("pause"))
						{
							if (_parsingVideoCreative.pauseUrls == null)
							{
								_parsingVideoCreative.pauseUrls = new ArrayList<>();
							}
							_parsingVideoCreative.pauseUrls.add(text);
						}
						else if (event.equals("resume"))
						{
							if (_parsingVideoCreative.resumeUrls == null)
							{
								_parsingVideoCreative.resumeUrls = new ArrayList<>();
							}
							_parsingVideoCreative.resumeUrls.add(text);
						}
						else if (event.equals("close"))
						{
							if (_parsingVideoCreative.closeUrls == null)
							{
								_parsingVideoCreative.closeUrls = new ArrayList<>();
							}
							_parsingVideoCreative.closeUrls.add(text);
						}
						else if (event.equals("creativeView"))
						{
							if (lastCreativeReference != null)
							{
								lastCreativeReference.impressionUrls.add(text);
							}
						}
					}
					else if (currentTagName.equals("MediaFile"))
					{
						String delivery = parser.getAttributeValue(null, "delivery");
						boolean isStreaming = "streaming".equals(delivery);

						_parsingVideoCreative.width = Integer.parseInt(parser.getAttributeValue(null, "width"));
						_parsingVideoCreative.height = Integer.parseInt(parser.getAttributeValue(null, "height"));
						parser.next();
						_parsingVideoCreative.markup = parser.getText();
					}
					else if (currentTagName.equals("Companion") || currentTagName.equals("NonLinear"))
					{
						codeW = Integer.parseInt(parser.getAttributeValue(null, "width"));
						codeH = Integer.parseInt(parser.getAttributeValue(null, "height"));
					}
					else if (currentTagName.equals("StaticResource"))
					{
						parser.next();
						String text = parser.getText();
						Creative creative = new BannerRenderer(this, codeW, codeH, text);
						creative.retryCount = _creatives.size();
						lastCreativeReference = creative;
						_creatives.add(creative);
					}
					else if (currentTagName.equals("HTMLResource"))
					{
						parser.next();
						String text = parser.getText();
						Creative creative = new WebCreative(this, codeW, codeH, text);
						creative.retryCount = _creatives.size();
						lastCreativeReference = creative;
						_creatives.add(creative);
					}
					else if (currentTagName.equals("IFrameResource"))
					{
						parser.next();
						String text = parser.getText();
						Creative creative = new WebCreative(this, codeW, codeH, text);
						creative.retryCount = _creatives.size();
						lastCreativeReference = creative;
						_creatives.add(creative);
					}
					else if (currentTagName.equals("CompanionClickThrough") || currentTagName.equals("NonLinearClickThrough"))
					{
						parser.next();
						String text = parser.getText();
						if (lastCreativeReference != null && text != null)
						{
							text = text.trim();
							if (text.length() > 0)
							{
								lastCreativeReference.button = text;
							}
						}
					}
					else if (currentTagName.equals("CompanionClickTracking") || currentTagName.equals("NonLinearClickTracking"))
					{
						parser.next();
						String text = parser.getText();
						if (lastCreativeReference != null && text != null)
						{
							text = text.trim();
							if (text.length() > 0)
							{
								lastCreativeReference.clickTrackers.add(text);
							}
						}
					}
					break;
			}

			eventType = parser.next();
		}
	}

	public void Show(final Activity activity)
	{
		int canShow = CanShow();
		if (canShow == Ready)
		{
			_stateStart = Now();
			_state = Showing;
			NLogI("Show " + _type + "(" + _id + "): " + _bid._creativeId);
			ShowBid(_bid);
			_creative = _creatives.get(0);
			_creatives.remove(0);
			_creative.show(activity);
			if (_listener != null)
			{
				_listener.OnShow(this);
			}
		}
		else
		{
			NLogW("Show fail " + _type + "(" + _id + ") could not be show: " + canShow);
			if (_listener != null)
			{
				NError error = new NError(NError.Code.InvalidState, "Ad not ready");
				_listener.OnShowFail(this, error);
			}
		}
	}

	public void ShowBid(BidResponse bid)
	{
		EvrovelPlugin plugin = EvrovelPlugin._instance;
		if (_bid._impressionTrackingUrls != null)
		{
			for (String url : bid._impressionTrackingUrls)
			{
				RestRequestTask r = new RestRequestTask(plugin._restHelper, url);
				plugin._restHelper.executor.execute(r);
			}
			bid._impressionTrackingUrls = null;
		}
	}

	public void ShowThreaded(final Activity context)
	{
		EvrovelPlugin plugin = EvrovelPlugin._instance;
		if(Looper.myLooper() == plugin._handler.getLooper())
		{
			Show(context);
		}
		else
		{
			plugin._handler.post(new ShowTask(this, context));
		}
	}

	public void Close()
	{
		String creativeId = null;
		if (_bid != null)
		{
			creativeId = _bid._creativeId;
		}
		NLogI("Close " + _type + "(" + _id + "): " + creativeId);
		_state = Expired;
		_bid = null;
		_triggerNextCreativeOnLoad = false;

		if (_rendererActivity != null)
		{
			_rendererActivity.Finish();
			_rendererActivity = null;
		}
		if (_creative != null)
		{
			_creative.load();
			_creative = null;
		}
		for (Creative c : _creatives)
		{
			c.load();
		}
		_creatives.clear();

		ArrayList<NAd> ads = EvrovelPlugin._instance._ads;
		for (int i = 0; i < ads.size(); i++)
		{
			NAd ad = ads.get(i);
			if (ad == this)
			{
				ads.remove(i);
				break;
			}
		}

		if (_listener != null)
		{
			_listener.OnClose(this);
		}
	}

	public void OnCreativeLoadingEnd(Creative creative, NError error)
	{
		if (_state == Ready)
		{
			return;
		}

		if (_creatives.isEmpty())
		{
			NLogW("Creative loading end for unassigned creative: " + creative);
		}
		else
		{
			if (error != null)
			{
				NLogW("Creative loading error: " + error._message);
				for (int i = 0; i < _creatives.size(); i++)
				{
					Creative c = _creatives.get(i);
					if (creative == c)
					{
						_creatives.remove(i);
						break;
					}
				}
				creative.load();
			}
			else
			{
				NLogI("Creative loading OK");
			}

			EvrovelPlugin plugin = EvrovelPlugin._instance;
			if (_triggerNextCreativeOnLoad)
			{
				_triggerNextCreativeOnLoad = false;
				if(Looper.myLooper() == plugin._handler.getLooper())
				{
					NextCreative();
				}
				else
				{
					plugin._handler.post(new NextCreativeTask(this));
				}
			}

			if (_creative == null)
			{
				if(Looper.myLooper() == plugin._handler.getLooper())
				{
					OnLoadingEnd(error);
				}
				else
				{
					plugin._handler.post(new LoadingEndTask(this, error));
				}
			}
		}
	}

	public void StartLoadingBid(BidResponse bid)
	{
		Creative creative;
		if(bid._isVideo)
		{
			NError error =  ParseVast(bid);
			if (error != null)
			{
				OnLoadingEnd(error);
				return;
			}

			creative = _creatives.get(0);
		}
		else
		{
			creative = new WebCreative(this, bid._width, bid._height, bid._adMarkup);
			creative.retryCount = _creatives.size();
			_creatives.add(creative);
		}
		creative.destroy();
	}

	public void OnLoadingEnd(NError error)
	{
		_isLoadScheduled = false;

		String creativeId = null;
		if (_bid != null)
		{
			creativeId = _bid._creativeId;
			if (error != null && _bid._isVideo)
			{
				TryReportVideoError(_bid, VastError.UnableToFetchResources);
			}
		}

		if (error != null)
		{
			NLogI("OnLoadingEnd fail " + _type + "(" + _id + "): " + creativeId + " " + error._message);
			_state = Expired;
			_bid = null;
			_creatives.clear();

			if (_listener != null)
			{
				EvrovelPlugin plugin = EvrovelPlugin._instance;
				plugin._handler.post(new LoadFailTask(this, error));
			}
		}
		else
		{
			NLogI("OnLoad " + _type + "(" + _id + "): " + creativeId);
			_state = Ready;
			OnLoadSuccessCallback();
		}
	}

	public void NextCreative()
	{
		if (_creatives.isEmpty())
		{
			if (!TryAutoClicks())
			{
				Close();
			}
		}
		else
		{
			Creative creative = _creatives.get(0);
			if (creative.isSuccess)
			{
				if (_creative != null)
				{
					_creative.load();
				}
				_creative = creative;
				_creatives.remove(0);
				creative.show(null);
			}
			else
			{
				_triggerNextCreativeOnLoad = true;
				if (creative.timestamp == 0)
				{
					creative.destroy();
				}
			}
		}
	}

	public void OnClick(String clickUrl)
	{
		EvrovelPlugin plugin = EvrovelPlugin._instance;
		if(Looper.myLooper() == plugin._handler.getLooper())
		{
			OnClickMain(clickUrl, Creative.ClickSource.Creative);
		}
		else
		{
			plugin._handler.post(new ClickTask(this, clickUrl));
		}
	}

	public void OnClickMain(String clickUrl, Creative.ClickSource clickSource)
	{
		if (_bid != null)
		{
			EvrovelPlugin plugin = EvrovelPlugin._instance;

			NLogI("OnClick " + _type + "(" + _id + "): " + _bid._creativeId + ": " + clickUrl);
			long tick = Now();

			float x = 0f;
			float y = 0f;
			float d = 0f;
			if (_type != Placement.Types.Banner && _rendererActivity != null)
			{
				x = _rendererActivity._clickX / plugin._info._scale;
				y = _rendererActivity._clickY / plugin._info._scale;
				int rightSide = _rendererActivity._width - _rendererActivity._safeArea.right;
				d = (float) Math.hypot((rightSide - _rendererActivity._closeZoneLayout.rightMargin) / plugin._info._scale - 15 - x, _rendererActivity._closeZoneLayout.topMargin / plugin._info._scale + 15 - y);
			}

			long endTimestamp = (_stateStart > tick ? _stateStart : tick) - _stateStart;

			String source;
			if (clickSource == Creative.ClickSource.StoreBanner)
			{
				source = "custom_banner";
			}
			else if (clickSource == Creative.ClickSource.Control)
			{
				source = "control";
			}
			else if (clickSource == Creative.ClickSource.Auto)
			{
				source = "auto";
			}
			else
			{
				source = "creative";
			}

			if (_bid._clickTrackingUrls != null)
			{
				for (String url : _bid._clickTrackingUrls)
				{
					url = PopulatePlaceholders(x, y, d, endTimestamp, source, url);
					RestRequestTask r = new RestRequestTask(plugin._restHelper, url);
					plugin._restHelper.executor.execute(r);
				}
				_bid._clickTrackingUrls = null;
			}
			if (_creative != null && _creative.clickTrackers != null)
			{
			    ArrayList<String> trackers = _creative.clickTrackers;
				int size = trackers.size();
				for (int i = 0; i < size; i++)
				{
					String url = trackers.get(i);
					url = PopulatePlaceholders(x, y, d, endTimestamp, source, url);
					RestRequestTask r = new RestRequestTask(plugin._restHelper, url);
					plugin._restHelper.executor.execute(r);
				}
				_creative.clickTrackers = null;
			}

			if (_listener != null)
			{
				_listener.OnClick(this);
			}

			_clickRecorded = true;

			String targetUrl;
			if (clickUrl != null)
			{
				targetUrl = clickUrl;
			}
			else
			{
				targetUrl = _bid._redirectClickUrl;
			}

			if (targetUrl != null && targetUrl.length() > 0)
			{
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(plugin._context, intent);
				}
				catch (ActivityNotFoundException ex)
				{
					NLogW("Error redirecting to: " + targetUrl);
				}
			}
		}
	}

	private String PopulatePlaceholders(float x, float y, float d, long timestamp, String source, String url)
	{
		return url.replace("{{CLICK_X}}", Integer.toString(Math.round(x)))
				.replace("{{CLICK_Y}}", Integer.toString(Math.round(y)))
				.replace("{{CLICK_DISTANCE}}", Integer.toString(Math.round(d)))
				.replace("{{CLICK_TIME}}", String.valueOf(timestamp))
				.replace("{{CLICK_SOURCE}}", source);
	}

	public boolean TryAutoClicks()
	{
		if (_bid != null && _bid._redirectClickUrl != null && !_clickRecorded && (_bid._nextAsClick || _bid._autoClick))
		{
			OnClickMain(null, _isControlClicked ? Creative.ClickSource.Control : Creative.ClickSource.Auto);
			return true;
		}

		return false;
	}

	public boolean IsCloseBlocked()
	{
		if (!_creatives.isEmpty())
		{
			Creative creative = _creatives.get(0);
			if (!creative.isSuccess) {
				if (creative.timestamp > 0 && creative.timestamp + 5000 < Now())
				{
					return true;
				}
			}
		}

		return false;
	}

	public void TryReportVideoError(BidResponse bid, VastError vastError)
	{
		if (bid._errorUrls != null)
		{
			for (String url : bid._errorUrls)
			{
				String replacedUrl = url.replace("[ERRORCODE]", vastError.code);
				RestRequestTask r = new RestRequestTask(EvrovelPlugin._instance._restHelper, replacedUrl);
				EvrovelPlugin._instance._restHelper.executor.execute(r);
			}

			bid._errorUrls = null;
		}
	}

	public JSONObject GetPartialBidRequest()
	{
		EvrovelPlugin plugin = EvrovelPlugin._instance;

		JSONObject bidRequest = new JSONObject();
		JSONArray impressions = new JSONArray();
		JSONObject impression = new JSONObject();
		try
		{
			bidRequest.put("imp", impressions);
			impressions.put(impression);
			impression.put("tagid", _id);
			if (_floorPrice > 0)
			{
				impression.put("bidfloor", _floorPrice);
			}
			JSONObject bidRequestExt = new JSONObject();

			JSONObject evrovelExt = new JSONObject();
			evrovelExt.put("session", plugin.GetSessionData());
			plugin.FillEvrovelData(evrovelExt, false);
			if (_provider != null && _providerValue != null)
			{
				JSONObject customParams = new JSONObject();
				customParams.put("provider", _provider);
				customParams.put("value", _providerValue);

				evrovelExt.put("custom_parameters", customParams);
			}

			bidRequestExt.put("evrovel", evrovelExt);
			bidRequest.put("ext", bidRequestExt);
		}
		catch (JSONException ignored) {}

		return bidRequest;
	}

	public String GetPartialBidRequestAsString()
	{
		String bidRequestString = null;

		JSONObject bidRequest = GetPartialBidRequest();
		if (bidRequest != null)
		{
			bidRequestString = bidRequest.toString();
		}

		return bidRequestString;
	}

	public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if(intent == null) {return;}
		context.startActivity(intent);
	}
}
