package com.mibefen.sdk.engine.listeners

/** A publisher's listener for rewarded ads that the SDK keeps (SdkManager.setRewardedListener). */
interface AHRewardedAdDisplayListener
