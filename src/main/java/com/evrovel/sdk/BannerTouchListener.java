package com.evrovel.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a short tap on the banner image into a click on the creative's click-through.
 */
public final class BannerTouchListener implements View.OnTouchListener
{
	public final BannerRenderer banner;

	public float downX;
	public float downY;
	public boolean pressed;

	public BannerTouchListener(BannerRenderer banner)
	{
		this.banner = banner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Touches are consumed while the banner has no ad unit, so views under the image never get
		// them.
		if (banner.adUnit == null)
			return true;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				pressed = true;
				break;
			case MotionEvent.ACTION_UP:
				if (pressed)
				{
					float distance = (float)Math.hypot(event.getX() - downX, event.getY() - downY);
					// The drift is measured in scaled units: at scale 3, 12 px is 4 and counts as
					// a tap, but 15 px is 5 and does not.
					if (distance / EvrovelPlugin._instance._info._scale < 5)
						banner.adUnit.OnClick(banner.button);
				}
				// Reset on every UP, so an UP without a DOWN never clicks.
				pressed = false;
				break;
		}
		return true;
	}
}
