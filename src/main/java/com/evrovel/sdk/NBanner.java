package com.evrovel.sdk;

import android.app.Activity;
import android.view.View;

public class NBanner extends NAd
{
	public enum Position
	{
		NONE
	}

	public final Position _position;

	public NBanner(String id, Position position)
	{
		super(id);
		// the placement from the init response, when known, already gave the type
		if (_type == Placement.Types.Uninitialized)
		{
			_type = Placement.Types.Banner;
		}
		_position = position;
	}

	/**
	 * Shows the loaded banner and returns its view for the caller to place; OnGracefulShow follows
	 * once that view is laid out.
	 */
	public View GracefulShow(Activity activity)
	{
		// Only a ready banner is marked; Show runs either way.
		if (CanShow() == Ready)
		{
			Creative creative = _creatives.get(0);
			creative.ready = true;
			if (creative instanceof WebCreative)
			{
				((WebCreative) creative).gracefulShowPending = true;
			}
		}
		Show(activity);
		// Returns null when the current creative is neither a banner image nor a web view, such as
		// a video.
		if (_creative instanceof BannerRenderer)
		{
			return ((BannerRenderer) _creative).imageView;
		}
		if (_creative instanceof WebCreative)
		{
			return ((WebCreative) _creative).view;
		}
		return null;
	}

	/**
	 * The banner's view is on screen: clicks count their time from here.
	 */
	public void OnGracefulShow()
	{
		EvrovelPlugin.NLogI("Banner on screen " + _id);
		// The state timer restarts when the view is on screen, not when Show ran.
		_stateStart = EvrovelPlugin.Now();
	}
}
