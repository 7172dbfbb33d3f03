/*
 * Receives strings the page posts through the "jsb" bridge: "unload" closes the ad, "open"
 * followed by a URL clicks it, and anything else is logged.
 */
package com.evrovel.sdk;

import android.webkit.JavascriptInterface;

public final class JsBridge
{
    public final MraidView container;

    public JsBridge(MraidView container)
    {
        this.container = container;
    }

    @JavascriptInterface
    public void postMessage(String message)
    {
        if ("unload".equals(message))
            container.ad.Close();
        else if (message != null && message.startsWith("open"))
            container.ad.OnClick(message.substring(4));
        else
            EvrovelPlugin.NLogW("JS: " + message);
    }
}
