package com.mibefen.sdk.adapter

/** What a custom ad network's adapter hands to the SDK when it starts the ad quality service. */
interface AdQualityAdNetworkProtocol
