package io.adn.sdk.internal

import android.graphics.Color
import io.adn.sdk.publisher.AdnAdPlacement

/**
 * Decodes the raw bid JSON with the [AdRepository]'s JSON parser and maps it, for the requested
 * placement, to a [BidResponse]. A decoding failure is rethrown as a [ParseError].
 */
internal class AdResponseParser(
    private val parser: AdRepository,
    private val json: String?,
    private val placement: AdnAdPlacement,
) {
    /**
     * Decodes the bid and maps it to a BidResponse; any decoding failure surfaces as a ParseError
     * with code 0.
     */
    suspend fun parse(): BidResponse {
        // onFailure throws before getOrThrow is reached, so callers only ever see ParseError here,
        // never the parser's own exception.
        val dto =
            parser.adJsonParser
                .parse<BidResponseDto>(json)
                .onFailure { throw ParseError(it.message.orEmpty(), 0, json.orEmpty()) }
                .getOrThrow()

        // --- Map the flat strings of the server DTO to the SDK domain enums and values. Unset or
        // unrecognized values fall back to [AdnDefaults] or to the fixed defaults below. ---

        // per-creative flat strings → AdCreativeConfig
        val adConfigDto = dto.adc

        // One AdCreativeConfig per seat, in seat order, with the seat index as its id; no seats
        // gives an empty creative list, not a failure.
        val creativeConfigs =
            (adConfigDto?.s ?: emptyList()).mapIndexed { i, c ->
                // Seat 0 of a rewarded placement shows the close button after 15s; every other seat after 5s.
                val isRewardedInterstitialCreative0 = (i == 0 && placement == AdnAdPlacement.REWARDED)
                // This is only the fallback; a parseable clickBeaconDestination below overrides it
                // for every seat.
                val closeDelay = if (isRewardedInterstitialCreative0) 15 else 5
                // Auto-close is on unless adChoices parses to false; missing or unparseable values
                // keep it on.
                val autoClose = AttributeParsers.parseBoolean(c.ac) ?: true
                // Read from the bid-level promoted app, so every seat gets the same title.
                val promotedAppTitle = dto.promotedApp?.closeButtonText

                // --- flat-string parsing → domain enums/booleans ---
                // `clickBeaconType` carries the close-button type; an unrecognized value is treated
                // the same as a missing one and defaulted below.
                val closeButtonStyle: CloseButtonType? =
                    when (c.cbt) {
                        "0" -> CloseButtonType.ProgressbarWithClose
                        "1" -> CloseButtonType.CountdownWithClose
                        "2" -> CloseButtonType.SimpleCross
                        "3" -> CloseButtonType.GoToStore
                        else -> null
                    }

                // Each field falls back on its own, so one bad attribute never discards the rest
                // of the close config.
                val closeCfg =
                    AdCloseConfig(
                        type = closeButtonStyle ?: AdnDefaults.closeButtonStyle,
                        // Falls back to the placement-dependent delay when unset or unparseable.
                        delay = c.cbde?.toIntOrNull() ?: closeDelay,
                        // Missing, unparseable or negative → null.
                        clickableArea = c.cbca?.toIntOrNull()?.takeIf { it >= 0 },
                        text = promotedAppTitle?.takeIf { it.isNotEmpty() } ?: "Google Play",
                        // Close text color: clickBeaconCode → ARGB int, default black.
                        color = AttributeParsers.parseColor(c.cbc) ?: Color.BLACK,
                        // Close corner position: clickBeaconPath; null → default corner.
                        position = AttributeParsers.parsePosition(c.cbp) ?: AdnDefaults.cornerTopRight,
                        // Text size: clickBeaconSize, default 26.
                        size = AttributeParsers.parseTextSize(c.cbs) ?: 26,
                    )

                // Mute button: corner position, text size (default 26) and color (default black).
                val muteBtn =
                    AdMuteConfig(
                        position = AttributeParsers.parsePosition(c.mbp) ?: AdnDefaults.cornerTopLeft,
                        size = AttributeParsers.parseTextSize(c.mbs) ?: 26,
                        color = AttributeParsers.parseColor(c.mbc) ?: Color.BLACK,
                    )

                // Privacy hotspot: corner position, text size (default 22) and color (default black).
                val privacy =
                    AdPrivacyConfig(
                        position = AttributeParsers.parsePosition(c.prbp) ?: AdnDefaults.cornerBottomLeft,
                        size = AttributeParsers.parseTextSize(c.prbs) ?: 22,
                        color = AttributeParsers.parseColor(c.prbc) ?: Color.BLACK,
                    )

                // CTA button: visibility, text, colors, corner position and text size.
                val ctaCfg =
                    AdCtaConfig(
                        text = dto.promotedApp?.ctaText.orEmpty().ifEmpty { "Install" },
                        textColor = AttributeParsers.parseColor(c.ctatc) ?: Color.WHITE,
                        color = AttributeParsers.parseColor(c.ctabc) ?: 0xFF4285F4.toInt(),
                        position = AttributeParsers.parsePosition(c.ctabp) ?: AdnDefaults.defaultCorner,
                        size = AttributeParsers.parseTextSize(c.ctabs) ?: 22,
                        // `audioLevelSetting` carries the CTA isShow flag.
                        enabled = AttributeParsers.parseBoolean(c.ctabe) ?: false,
                    )

                // Store button: post-complete delay from `skipButtonDelayDuration`; a missing or
                // unparseable value gives -1.0, which marks the button as inactive.
                val postCompleteDelay = c.skbdd?.toDoubleOrNull() ?: -1.0
                // Example: skipButtonDelayDuration "2.5" gives delay 2.5 and isActive true; "abc"
                // or missing gives -1.0 and isActive false. isShow is independent of isActive.
                val replayCfg =
                    AdStoreConfig(
                        postCompleteDelay,
                        // `skipButtonSize` carries the isShow flag; defaults to true.
                        AttributeParsers.parseBoolean(c.skbs) ?: true,
                        // Active only for a non-negative delay.
                        postCompleteDelay >= 0.0,
                    )

                // Bubble: template (`bannerType` 0 = Card / 1 = Pill), animation
                // (`bannerAction` 0 = None / 1 = Float / 2 = Pulse), colors and text.
                val bubbleCfg =
                    AdBubbleConfig(
                        text = dto.promotedApp?.bubbleText ?: "Ready to level up?",
                        color = AttributeParsers.parseColor(c.bbc) ?: 0xFF4285F4.toInt(),
                        textColor = AttributeParsers.parseColor(c.btc) ?: Color.WHITE,
                        ctaColor = AttributeParsers.parseColor(c.bctac) ?: Color.WHITE,
                        ctaTextColor = AttributeParsers.parseColor(c.bctatc) ?: 0xFF4285F4.toInt(),
                        template =
                            when (c.bt) {
                                "0" -> AdTemplate.Card
                                "1" -> AdTemplate.Pill
                                else -> null
                            } ?: AdnDefaults.cardStyle,
                        animation =
                            when (c.ba) {
                                "0" -> AdAnimation.None
                                "1" -> AdAnimation.Float
                                "2" -> AdAnimation.Pulse
                                else -> null
                            } ?: AdnDefaults.noneMode,
                        enabled = AttributeParsers.parseBoolean(c.bce) ?: false,
                    )

                // Restart button: shown unless switched off, corner "0" = TopLeft / "1" = BottomLeft
                // (anything else → default corner), red by default.
                val replayRestBtn =
                    AdProgressConfig(
                        enabled = AttributeParsers.parseBoolean(c.pbe) ?: true,
                        position =
                            when (c.pbp) {
                                "0" -> AdPosition.TopLeft
                                "1" -> AdPosition.BottomLeft
                                else -> null
                            } ?: AdnDefaults.defaultCorner,
                        color = AttributeParsers.parseColor(c.pbc) ?: Color.RED,
                    )

                // --- per-creative behaviours ---
                // `linkTo` carries the display mode: "0" = keep all, "1" = only click, "2" = disable all.
                val layoutMode =
                    when (c.rs) {
                        "0" -> AdSessionParams.KeepAll
                        "1" -> AdSessionParams.OnlyClick
                        "2" -> AdSessionParams.DisableAll
                        else -> null
                    } ?: AdnDefaults.keepAllMode

                // `loadType` carries the load mode, read for seat 0 only:
                //   "0" -> DownloadAndPreload, "1" -> DownloadOnly. Any other / missing value falls back
                //   to seat 0 -> DownloadAndPreload; every other seat is always DownloadOnly.
                val loadMode =
                    when {
                        // Checked first, so the seat-0 rules below never apply to later seats.
                        i != 0 -> LoadMode.DownloadOnly
                        // Compared as exact strings; " 0" or "00" does not match and takes the
                        // fallback.
                        c.als == "0" -> LoadMode.DownloadAndPreload
                        c.als == "1" -> LoadMode.DownloadOnly
                        else -> null
                    } ?: run {
                        // Reached only for seat 0 with a missing or unrecognized loadType, giving
                        // DownloadAndPreload.
                        if (i == 0) LoadMode.DownloadAndPreload else LoadMode.DownloadOnly
                    }

                // Loading-card suppression flag = `lastClickEvent`, default false.
                AdCreativeConfig(
                    index = i,
                    autoCloseEnabled = autoClose,
                    closeConfig = closeCfg,
                    muteConfig = muteBtn,
                    privacyConfig = privacy,
                    ctaConfig = ctaCfg,
                    bubbleOverlayConfig = bubbleCfg,
                    progressbarConfig = replayRestBtn,
                    storeOverlayConfig = replayCfg,
                    redirectionStrategy = layoutMode,
                    loadingStrategy = loadMode,
                    loadingCardEnabled = AttributeParsers.parseBoolean(c.lce) ?: false,
                    // `rd` carries the video's auto-pause, default false.
                    autoPause = AttributeParsers.parseBoolean(c.rd) ?: false,
                )
            }

        // Bid-level display mode: "0" = Overlay, "1" = Push, "2" = BlurOverlay.
        val contentMode =
            when (adConfigDto?.ecdm) {
                "0" -> DisplayMode.Overlay
                "1" -> DisplayMode.Push
                "2" -> DisplayMode.BlurOverlay
                else -> null
            } ?: AdnDefaults.overlayMode
        // Bid-level flags default to false when adConfig is missing or the value is unparseable.
        val adConfig =
            AdConfig(
                creativesConfig = ArrayList(creativeConfigs),
                endCardDisplayMode = contentMode,
                keepScreenOn = AttributeParsers.parseBoolean(adConfigDto?.kso) ?: false,
                adRestoreEnabled = AttributeParsers.parseBoolean(adConfigDto?.acre) ?: false,
            )

        // --- root-level promoted app; dropped when it has neither icon nor name ---
        val rawPromoted = dto.promotedApp
        // A promoted app with only bubble or CTA text still feeds the creative configs above but
        // yields no promotedAd here.
        val promotedAd: AdPromotedApp? =
            if (rawPromoted != null && (rawPromoted.icon != null || rawPromoted.name != null)) {
                // Either icon or packageName may be null here, but never both.
                AdPromotedApp(
                    iconUrl = rawPromoted.icon,
                    name = rawPromoted.name,
                    description = rawPromoted.description,
                )
            } else {
                // Null when the DTO has no promoted app or it lacks both icon and name.
                null
            }

        // Unlike the other enums, no default applies: an unknown bundleId leaves the orientation
        // null.
        val orientation: Orientation? =
            when (dto.sor) {
                "0" -> Orientation.Portrait
                "1" -> Orientation.Landscape
                else -> null
            }

        // serverInfo values are passed through unchanged from the DTO.
        return BidResponse(
            placement = placement,
            adm = dto.adm,
            adConfig = adConfig,
            promotedApp = promotedAd,
            orientation = orientation,
            extras =
                BidExtra(
                    dto.id,
                    dto.bi,
                    dto.price,
                    dto.crid,
                    dto.cid,
                ),
        )
    }
}
