package io.privonor.wave.sdk.adapter

/** What the app gives the PrivonorWave.enable*Adapter calls, which ignore it. */
class MetaAdapterInfo

/**
 * Like MetaAdapterInfo, these carry no settings.
 */
class MintegralAdapterInfo

class PangleAdapterInfo

class VungleAdapterInfo
