package io.adn.sdk.internal

/**
 * SDK error codes. Those with a public counterpart in [io.adn.sdk.publisher.AdnAdError] carry its
 * code; the others reach publishers as an internal error with their own code.
 */
enum class ErrorCode(val code: Int, val description: String) {
    /**
     * Codes are unique and grouped by hundreds: 1xx SDK or request, 2xx assets and rendering, 3xx
     * response, 4xx VAST, 5xx OMID, 6xx token and signals, 7xx init API.
     */
    SDK_NOT_INITIALIZED(1, "SDK not initialized"),
    SDK_INIT_FAILURE(2, "SDK initialization failure"),
    TIMEOUT(101, "Request timed out"),
    BAD_REQUEST(102, "Bad request"),
    SERVER_ERROR(302, "Server error"),
    NO_FILL(303, "No fill"),
    UnknownError(100, "Unknown error"),
    LoadTimeout(103, "Ad load timed out"),
    HttpRequestError(104, "HTTP request failed"),
    ParseResponseError(301, "Response could not be parsed"),
    /**
     * Shares its description with NO_FILL, so only the code (303 or 304) tells the two apart.
     */
    NoFillError(304, "No fill"),
    NoCreativesError(305, "No creatives"),
    NoCompanionCreativesError(306, "No companion creatives"),
    NoImpressionTrackersError(307, "No impression trackers"),
    NoClickTrackingError(308, "No click tracking"),
    AssetDownloadError(201, "Asset download failed"),
    AssetCacheError(202, "Asset cache failed"),
    AssetPreloadError(203, "Asset preload failed"),
    AssetRenderingError(204, "Asset rendering failed"),
    AdRenderingError(205, "Ad rendering failed"),
    WebviewLoadError(206, "WebView load failed"),
    TrackerSendError(207, "Tracker send failed"),
    VastXmlParsingError(401, "VAST XML parsing failed"),
    VastWrapperError(402, "VAST wrapper error"),
    VastWrapperXmlLoadError(403, "VAST wrapper XML load failed"),
    VastWrapperNoAdsError(404, "VAST wrapper without ads"),
    VastWrapperLimitError(405, "VAST wrapper limit reached"),
    VastLinearNotSupportedMediaError(406, "VAST linear media not supported"),
    OmidConfigurationFailure(501, "OMID configuration failure"),
    OmidContextFailure(502, "OMID context failure"),
    OmidSessionFailure(503, "OMID session failure"),
    OmidAdEventFailure(504, "OMID ad event failure"),
    OmidMediaEventFailure(505, "OMID media event failure"),
    OmidVerificationScriptLoadError(506, "OMID verification script load failed"),
    ProtoFieldConversionError(601, "Proto field conversion failed"),
    TokenEncryptError(602, "Token encryption failed"),
    PublisherSignalsParseError(603, "Publisher signals could not be parsed"),
    InitApiCallFailure(701, "Init API call failed"),
    ;

    /**
     * Same text as description.
     */
    val message: String get() = description
}
