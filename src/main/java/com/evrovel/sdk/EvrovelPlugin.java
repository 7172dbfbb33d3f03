package com.evrovel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The SDK's facade and core: init with the app id, the placements it gives, the ads, the timer,
 * fullscreen shows and the external mediation reports.
 */
public class EvrovelPlugin
{
	public static final String Version = "4.4.5";
	private static final String Tag = "Evrovel";
	private static final String PrefsName = "evrovel";
	private static final String CachedVideosKey = "cached_videos";

	/** root of the init, bid and insights endpoints (the files name none: a placeholder until the app sets it) */
	public static String _baseUrl = "https://sdk.evrovel.example/v1";

	/**
	 * Set by the first valid Init; later Init calls return it and ignore their arguments.
	 */
	public static EvrovelPlugin _instance;

	public static final class Info
	{
		public float _scale;
		public String _bundleId;
		public int _width;
		public int _height;
	}

	public static final class State
	{
		public volatile InitState _state = InitState.Uninitialized;
	}

	public static final class Events
	{
		/**
		 * Called on every tick; no game events are recorded in this build, so there is nothing to
		 * send.
		 */
		public static void OnUpdate()
		{
		}
	}

	public final Context _context;
	public final Handler _handler;
	public final ExecutorService _executor;
	public final RestHelper _restHelper;
	public final Bidder _bidder;
	public final Info _info = new Info();
	public final State _state = new State();
	public final Lock _initLock = new ReentrantLock();
	public final ArrayList<NAd> _ads = new ArrayList<>();
	public final List<InsightRequest> _insightRequests = Collections.synchronizedList(new ArrayList<>());
	public volatile Map<String, Placement> _placements;
	public Creative _pendingRenderCreative;
	public long _timeOfLastInitCall;
	public long _initDelay = 5000;

	final String _appId;
	final String _userId;
	final String _integration;
	/**
	 * Session id and start are fixed per instance, so the duration counts from construction.
	 */
	final String _sessionId = UUID.randomUUID().toString();
	final long _sessionStart = Now();
	boolean _isTrackingAllowed;
	Timer _timer;

	EvrovelPlugin(Activity activity, String appId, String userId, String integration)
	{
		// The application context is kept so the plugin does not hold on to the activity.
		_context = activity.getApplicationContext();
		_handler = new Handler(Looper.getMainLooper());
		// Daemon threads, so this pool never keeps the process alive.
		_executor = Executors.newCachedThreadPool(r ->
		{
			Thread thread = new Thread(r, "evrovel");
			thread.setDaemon(true);
			return thread;
		});
		_restHelper = new RestHelper(_context);
		_bidder = new Bidder(this);
		_appId = appId;
		_userId = userId;
		_integration = integration;
		_info._scale = _context.getResources().getDisplayMetrics().density;
		_info._bundleId = _context.getPackageName();
	}

	/**
	 * Starts the SDK once and starts the first init call in the background; returns null without
	 * an app id, or when the last init call failed (the timer then retries it).
	 */
	public static EvrovelPlugin Init(Activity activity, String appId, String userId, String integration)
	{
		// Checked before the instance exists, so a missing id never creates one.
		if (appId == null || appId.isEmpty())
		{
			NLogW("Init without app id");
			return null;
		}
		if (_instance == null)
		{
			EvrovelPlugin plugin = new EvrovelPlugin(activity, appId, userId, integration);
			_instance = plugin;
			NLogI("Init " + appId + " (" + integration + ")");

			plugin._timeOfLastInitCall = Now();
			// Set before submitting, so the return below sees InitInProgress and hands back the
			// plugin before init ends.
			plugin._state._state = InitState.InitInProgress;
			plugin._executor.submit(plugin::InitCall);

			UpdateTimerTask update = new UpdateTimerTask(plugin);
			plugin._timer = new Timer("evrovel-update", true);
			// the tick runs on the main thread, where the ads live
			plugin._timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					plugin._handler.post(update);
				}
			}, 100, 100);
		}
		return _instance._state._state != InitState.Uninitialized ? _instance : null;
	}

	public static String GetUrl(String endpoint)
	{
		return _baseUrl + "/" + endpoint;
	}

	public void InitCall()
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("session", GetSessionData());
			// A JSONException leaves the request partial, but it is still sent.
			FillEvrovelData(request, true);
		}
		catch (JSONException ignored) {}

		Map<String, Placement> placements = null;
		try
		{
			RestHelper.Response response = _restHelper.Request(GetUrl("init"), request.toString());
			if (response._status == 200 && response._body != null)
			{
				// getJSONArray throws when "placements" is absent; that and any bad entry are
				// caught below, and the whole list is dropped.
				JSONArray array = new JSONObject(response._body).getJSONArray("placements");
				placements = new HashMap<>();
				for (int i = 0; i < array.length(); i++)
				{
					Placement placement = new Placement(array.getJSONObject(i));
					// Duplicate ids: the later entry wins.
					placements.put(placement._id, placement);
				}
			}
			else
			{
				NLogW("Init response: " + response._status);
			}
		}
		catch (Exception e)
		{
			NLogW("Init error: " + e.getMessage());
		}

		_initLock.lock();
		try
		{
			// Stamped when the call ends, success or not, so the time since the last init counts
			// from here.
			_timeOfLastInitCall = Now();
			if (placements == null)
			{
				_state._state = InitState.Uninitialized;
				return;
			}
			// Placements are set before the volatile state, so a thread that sees Initialized also
			// sees them.
			_placements = placements;
			_state._state = InitState.Initialized;
		}
		finally
		{
			_initLock.unlock();
		}
		NLogI("Initialized with " + placements.size() + " placements");
		// Placements are applied on the main thread, where the ads are handled.
		_handler.post(this::OnPlacements);
	}

	/**
	 * Ads created before the placements arrived get theirs now, and their delayed bids and loads
	 * run.
	 */
	void OnPlacements()
	{
		// A copy is iterated, so changes to _ads during Load or Bid do not break the loop.
		for (NAd ad : new ArrayList<>(_ads))
		{
			if (ad._placement != null)
			{
				continue;
			}
			Placement placement = _placements.get(ad._id);
			if (placement != null)
			{
				ad.AssignPlacement(placement);
			}
			// A scheduled load wins over a scheduled bid; an ad with no matching placement still
			// runs them.
			if (ad._isLoadScheduled)
			{
				ad.Load();
			}
			else if (ad._isBidScheduled)
			{
				ad.Bid();
			}
		}
	}

	public void SetTracking(boolean isAllowed)
	{
		_isTrackingAllowed = isAllowed;
	}

	public void UpdateResolution(NAd ad)
	{
		WindowManager windowManager = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
		_info._width = metrics.widthPixels;
		_info._height = metrics.heightPixels;
		_info._scale = metrics.density;
		if (windowManager != null)
		{
			// Rotation is only read when the window service is available; size and scale are
			// always updated.
			ad._rotation = windowManager.getDefaultDisplay().getRotation();
		}
	}

	public JSONObject GetSessionData()
	{
		JSONObject session = new JSONObject();
		try
		{
			session.put("id", _sessionId);
			session.put("duration", Now() - _sessionStart);
		}
		catch (JSONException ignored) {}
		return session;
	}

	public void FillEvrovelData(JSONObject data, boolean withDevice) throws JSONException
	{
		data.put("app_id", _appId);
		data.put("sdk_version", Version);
		data.put("integration", _integration);
		data.put("bundle_id", _info._bundleId);
		data.put("tracking", _isTrackingAllowed);
		if (_userId != null)
		{
			data.put("user_id", _userId);
		}
		if (withDevice)
		{
			JSONObject device = new JSONObject();
			device.put("os", "android");
			device.put("os_version", Build.VERSION.RELEASE);
			device.put("model", Build.MODEL);
			device.put("scale", _info._scale);
			data.put("device", device);
		}
	}

	public void ShowFullscreen(Activity activity, Creative creative)
	{
		// Read once by CreativeRenderer.onCreate; a second show before that replaces it.
		_pendingRenderCreative = creative;
		Context context = activity != null ? activity : _context;
		Intent intent = new Intent(context, CreativeRenderer.class);
		if (activity == null)
		{
			// Starting an activity from a non-activity context requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Keeps the names of the videos in the cache directory.
	 */
	public void UpdateCachedVideoPrefs(boolean isAdded, String fileName)
	{
		SharedPreferences prefs = _context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
		// Copied because the set that getStringSet returns must not be modified.
		Set<String> names = new HashSet<>(prefs.getStringSet(CachedVideosKey, new HashSet<>()));
		if (isAdded)
		{
			names.add(fileName);
		}
		else
		{
			names.remove(fileName);
		}
		prefs.edit().putStringSet(CachedVideosKey, names).apply();
	}

	/**
	 * Ends an insight request: a failed or timed out one (response null) is dropped.
	 */
	public void ParseInsights(String response, InsightRequest request, int status)
	{
		// Removed in every case, success or failure.
		_insightRequests.remove(request);
		if (response == null || status != 200)
		{
			NLogW("Insights failed: " + status);
		}
	}

	private static void PostInsight(String type, JSONObject report)
	{
		EvrovelPlugin plugin = _instance;
		if (plugin == null)
		{
			NLogW("External mediation " + type + " before Init");
			return;
		}
		try
		{
			// These fields go in after the caller's, so they replace any of the same name.
			report.put("type", type);
			report.put("session", plugin.GetSessionData());
			plugin.FillEvrovelData(report, false);
		}
		catch (JSONException ignored) {}
		// The report is not awaited; before Init it is dropped with only a warning.
		plugin._restHelper.executor.execute(new RestRequestTask(plugin._restHelper, GetUrl("insights"), report.toString()));
	}

	public static void OnExternalMediationRequest(String provider, int adType, String id, String adUnitId, double floorPrice, int ortbId)
	{
		JSONObject report = new JSONObject();
		try
		{
			report.put("provider", provider);
			report.put("ad_type", adType);
			report.put("id", id);
			report.put("ad_unit_id", adUnitId);
			report.put("floor_price", floorPrice);
			report.put("request_id", ortbId);
		}
		catch (JSONException ignored) {}
		PostInsight("request", report);
	}

	public static void OnExternalMediationResponse(String provider, String id, String bidId, double revenue, String precision, int status, String errorCode, String networkErrorCode, JSONObject additional)
	{
		JSONObject report = new JSONObject();
		try
		{
			report.put("provider", provider);
			report.put("id", id);
			report.put("bid_id", bidId);
			report.put("revenue", revenue);
			report.put("precision", precision);
			report.put("status", status);
			report.put("error_code", errorCode);
			report.put("network_error_code", networkErrorCode);
			// put with a null value removes the key, so null strings and data are left out of the
			// report.
			report.put("data", additional);
		}
		catch (JSONException ignored) {}
		PostInsight("response", report);
	}

	public static void OnExternalMediationImpression(boolean isClick, String provider, JSONObject data, String auctionId, String id)
	{
		JSONObject report = new JSONObject();
		try
		{
			report.put("provider", provider);
			report.put("id", id);
			report.put("auction_id", auctionId);
			report.put("data", data);
		}
		catch (JSONException ignored) {}
		PostInsight(isClick ? "click" : "impression", report);
	}

	public static long Now()
	{
		return System.currentTimeMillis();
	}

	public static void NLogI(String message)
	{
		Log.i(Tag, message);
	}

	public static void NLogW(String message)
	{
		Log.w(Tag, message);
	}

	public static void NLogD(String message)
	{
		Log.d(Tag, message);
	}
}
