/*
 * Tells every ad held by the plugin to pause, passing true to each OnPause call.
 */
package com.evrovel.sdk;

public final class PauseAdsTask implements Runnable
{
    public final EvrovelPlugin plugin;

    public PauseAdsTask(EvrovelPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void run()
    {
        for (NAd ad : plugin._ads)
            ad.OnPause(true);
    }
}
