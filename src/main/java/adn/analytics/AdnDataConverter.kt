/*
 * Turns one flat JSON object of analytics signals into a serialized Analytics.AnalyticsData
 * protobuf message, plus a list of conversion error messages. convertToProto is the only public
 * entry point. It walks every top-level key and sends those that FeatureKey.fromKey recognizes
 * through setFieldValue to the matching builder setter. It then packs every key that matches no
 * FeatureKey entry into extraSignals as a JSON string. Nested objects and arrays go to the private
 * convert helpers, which build submessages field by field, and one error list per call is threaded
 * through all of them.
 */
package adn.analytics

import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts JSON data to Protobuf format.
 */
internal class AdnDataConverter {

    /**
     * Builds one AdInfo per array element, in array order, so the list has exactly
     * jsonArray.length() entries. A field is copied only when its helper returns non-null, and
     * otherwise stays unset. getJSONObject throws JSONException when an element is not a JSON
     * object. Nothing here catches it, so one bad element aborts the whole convertToProto call.
     * This helper is shared by the last, previous and first session description keys.
     */
    private fun convertAdInfoList(jsonArray: JSONArray, errors: MutableList<String>): List<Analytics.AdInfo> {
        val list = mutableListOf<Analytics.AdInfo>()
        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.getJSONObject(i)
            // A fresh builder per element keeps the fields of one ad from carrying over into the
            // next.
            val builder = Analytics.AdInfo.newBuilder()

            // Example: [{"placement":"a"},{"cpm":2.5}] yields two messages, the first with only
            // placement set and the second with only cpm set.
            val placement = getStringOrNullWithError(jsonObj, "placement", errors)
            if (placement != null) builder.setPlacement(placement)

            val creaId = getStringOrNullWithError(jsonObj, "crea_id", errors)
            if (creaId != null) builder.setCreaId(creaId)

            val adNetwork = getStringOrNullWithError(jsonObj, "ad_network", errors)
            if (adNetwork != null) builder.setAdNetwork(adNetwork)

            // cpm is the only floating-point field of AdInfo; the duration and the three flags
            // below are read as Int.
            val cpm = getDoubleOrNullWithError(jsonObj, "cpm", errors)
            if (cpm != null) builder.setCpm(cpm)

            val date = getStringOrNullWithError(jsonObj, "date", errors)
            if (date != null) builder.setDate(date)

            val duration = getIntOrNullWithError(jsonObj, "duration", errors)
            if (duration != null) builder.setDuration(duration)

            // is_shown, is_clicked and is_skipped are stored as Int values, not protobuf booleans.
            val isShown = getIntOrNullWithError(jsonObj, "is_shown", errors)
            if (isShown != null) builder.setIsShown(isShown)

            val isClicked = getIntOrNullWithError(jsonObj, "is_clicked", errors)
            if (isClicked != null) builder.setIsClicked(isClicked)

            val isSkipped = getIntOrNullWithError(jsonObj, "is_skipped", errors)
            if (isSkipped != null) builder.setIsSkipped(isSkipped)

            val promotedAppId = getStringOrNullWithError(jsonObj, "promoted_app_id", errors)
            if (promotedAppId != null) builder.setPromotedAppId(promotedAppId)

            val reviewCreaId = getStringOrNullWithError(jsonObj, "review_crea_id", errors)
            if (reviewCreaId != null) builder.setReviewCreaId(reviewCreaId)

            list.add(builder.build())
        }
        return list
    }

    /**
     * Follows the same per-element pattern as convertAdInfoList for asset download records: date
     * as text, download_success as Int, and size and duration as Double. A non-object element
     * makes getJSONObject throw.
     */
    private fun convertAssetDownloadInfoList(jsonArray: JSONArray, errors: MutableList<String>): List<Analytics.AssetDownloadInfo> {
        val list = mutableListOf<Analytics.AssetDownloadInfo>()
        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.getJSONObject(i)
            val builder = Analytics.AssetDownloadInfo.newBuilder()

            val date = getStringOrNullWithError(jsonObj, "date", errors)
            if (date != null) builder.setDate(date)

            val downloadSuccess = getIntOrNullWithError(jsonObj, "download_success", errors)
            if (downloadSuccess != null) builder.setDownloadSuccess(downloadSuccess)

            val downloadedSize = getDoubleOrNullWithError(jsonObj, "downloaded_size", errors)
            if (downloadedSize != null) builder.setDownloadedSize(downloadedSize)

            val downloadDuration = getDoubleOrNullWithError(jsonObj, "download_duration", errors)
            if (downloadDuration != null) builder.setDownloadDuration(downloadDuration)

            list.add(builder.build())
        }
        return list
    }

    /**
     * Builds a single Attribution submessage from a nested object; cost_amount is its one numeric
     * field and the rest are strings. Absent or rejected keys leave fields unset, so an empty
     * object still yields a message that the caller sets on the builder.
     */
    private fun convertAttribution(json: JSONObject, errors: MutableList<String>): Analytics.Attribution {
        val builder = Analytics.Attribution.newBuilder()

        val network = getStringOrNullWithError(json, "network", errors)
        if (network != null) builder.setNetwork(network)

        val costAmount = getDoubleOrNullWithError(json, "cost_amount", errors)
        if (costAmount != null) builder.setCostAmount(costAmount)

        val campaign = getStringOrNullWithError(json, "campaign", errors)
        if (campaign != null) builder.setCampaign(campaign)

        val costType = getStringOrNullWithError(json, "cost_type", errors)
        if (costType != null) builder.setCostType(costType)

        val costCurrency = getStringOrNullWithError(json, "cost_currency", errors)
        if (costCurrency != null) builder.setCostCurrency(costCurrency)

        return builder.build()
    }

    /**
     * fs and rv are read as Int here, while convertRevenueGeneration reads the same two key names
     * as Double, so the two helpers are not interchangeable.
     */
    private fun convertLastClick(json: JSONObject, errors: MutableList<String>): Analytics.LastClick {
        val builder = Analytics.LastClick.newBuilder()

        val fs = getIntOrNullWithError(json, "fs", errors)
        if (fs != null) builder.setFs(fs)

        val rv = getIntOrNullWithError(json, "rv", errors)
        if (rv != null) builder.setRv(rv)

        return builder.build()
    }

    /**
     * Reads two frame counters as Int; an input of {"bad_frames":3} yields badFrames 3 with
     * terribleFrames left unset.
     */
    private fun convertPerformanceMetrics(json: JSONObject, errors: MutableList<String>): Analytics.PerformanceMetrics {
        val builder = Analytics.PerformanceMetrics.newBuilder()

        val badFrames = getIntOrNullWithError(json, "bad_frames", errors)
        if (badFrames != null) builder.setBadFrames(badFrames)

        val terribleFrames = getIntOrNullWithError(json, "terrible_frames", errors)
        if (terribleFrames != null) builder.setTerribleFrames(terribleFrames)

        return builder.build()
    }

    /**
     * Builds one Purchase per array element, in order. price is the only Double; id, type and
     * currency are strings. Every element must be a JSON object or getJSONObject throws.
     */
    private fun convertPurchaseList(jsonArray: JSONArray, errors: MutableList<String>): List<Analytics.Purchase> {
        val list = mutableListOf<Analytics.Purchase>()
        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.getJSONObject(i)
            val builder = Analytics.Purchase.newBuilder()

            val id = getStringOrNullWithError(jsonObj, "id", errors)
            if (id != null) builder.setId(id)

            val type = getStringOrNullWithError(jsonObj, "type", errors)
            if (type != null) builder.setType(type)

            val price = getDoubleOrNullWithError(jsonObj, "price", errors)
            if (price != null) builder.setPrice(price)

            val currency = getStringOrNullWithError(jsonObj, "currency", errors)
            if (currency != null) builder.setCurrency(currency)

            list.add(builder.build())
        }
        return list
    }

    /**
     * Serves both the per-session and the since-install revenue keys, so any change to its fields
     * affects both submessages.
     */
    private fun convertRevenueGeneration(json: JSONObject, errors: MutableList<String>): Analytics.RevenueGeneration {
        val builder = Analytics.RevenueGeneration.newBuilder()

        val fs = getDoubleOrNullWithError(json, "fs", errors)
        if (fs != null) builder.setFs(fs)

        val rv = getDoubleOrNullWithError(json, "rv", errors)
        if (rv != null) builder.setRv(rv)

        return builder.build()
    }

    /**
     * Collects every top-level key whose name matches no FeatureKey.key, keeping the original
     * value, so signals without a dedicated protobuf field are kept. Known keys never appear here,
     * even when setFieldValue dropped their value for having the wrong JSON type. Example: given
     * {"foo":1}, where foo matches no FeatureKey key, the result is {"foo":1}.
     */
    private fun extractUnknownFields(jsonData: JSONObject): JSONObject {
        val unknownFields = JSONObject()
        // knownKeys is a List, so each membership test scans all FeatureKey entries; the cost is
        // keys times entries on every call.
        val knownKeys = FeatureKey.entries.map { it.key }

        for (key in jsonData.keys()) {
            if (key !in knownKeys) {
                unknownFields.put(key, jsonData.get(key))
            }
        }
        return unknownFields
    }

    /**
     * Iterates the keys in whatever order JSONObject.keys() yields them. Each key has its own
     * setter, so the built message does not depend on that order, but the order of entries in
     * errors does.
     */
    private fun mapKnownFields(builder: Analytics.AnalyticsData.Builder, jsonData: JSONObject, errors: MutableList<String>) {
        for (key in jsonData.keys()) {
            val value = jsonData.get(key)
            // Keys that fromKey does not recognize are skipped here and picked up afterwards by
            // extractUnknownFields.
            val featureKey = FeatureKey.fromKey(key) ?: continue
            setFieldValue(builder, featureKey, value, jsonData, errors)
        }
    }

    /**
     * Dispatches one recognized key to its builder setter. Scalar keys re-read the value from
     * jsonData through the typed helpers, which handle conversion and error reporting; a null
     * result from a helper leaves the field unset. Object- and array-valued keys instead use the
     * value already fetched, and act only when it has the expected org.json type. Any other type,
     * including JSONObject.NULL, is skipped with no entry in errors. A new FeatureKey entry needs
     * its own branch here to be written to the message.
     */
    private fun setFieldValue(
        builder: Analytics.AnalyticsData.Builder,
        featureKey: FeatureKey,
        value: Any,
        jsonData: JSONObject,
        errors: MutableList<String>
    ) {
        // k is the JSON key string that the scalar helpers use to look the value up again in
        // jsonData.
        val k = featureKey.key
        when (featureKey) {
            FeatureKey.UNITY_VERSION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setUnityVersion(it) }
            FeatureKey.VSAUCE_VERSION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setVsauceVersion(it) }
            FeatureKey.SESSION_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setSessionId(it) }
            FeatureKey.INSTALL_DATE -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setInstallDate(it) }
            FeatureKey.SESSION_START_DATE -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setSessionStartDate(it) }
            FeatureKey.APP_OPEN_COUNT_SINCE_INSTALL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setAppOpenCountSinceInstall(it) }
            FeatureKey.SESSION_COUNT_SINCE_INSTALL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setSessionCountSinceInstall(it) }
            FeatureKey.VAN_USER_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setVanUserId(it) }
            FeatureKey.MMP_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setMmpId(it) }
            FeatureKey.GAME_COUNT_SINCE_INSTALL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setGameCountSinceInstall(it) }
            FeatureKey.GAME_COUNT -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setGameCount(it) }
            // A nested object becomes a PerformanceMetrics submessage; a non-object value leaves
            // perfMetrics unset.
            FeatureKey.PERF_METRICS -> if (value is JSONObject) builder.setPerfMetrics(convertPerformanceMetrics(value, errors))
            FeatureKey.GAME_COUNT_SUCCESS -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setGameCountSuccess(it) }
            FeatureKey.PLAY_TIME -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setPlayTime(it) }
            FeatureKey.TOTAL_TIME -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setTotalTime(it) }
            FeatureKey.ATTRIBUTION -> if (value is JSONObject) builder.setAttribution(convertAttribution(value, errors))
            FeatureKey.FS_LOAD_INDEX -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setFsLoadIndex(it) }
            FeatureKey.RV_LOAD_INDEX -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setRvLoadIndex(it) }
            FeatureKey.FS_COUNT_SINCE_INSTALL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setFsCountSinceInstall(it) }
            FeatureKey.RV_COUNT_SINCE_INSTALL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setRvCountSinceInstall(it) }
            FeatureKey.FS_CLICK_COUNT_SINCE_INSTALL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setFsClickCountSinceInstall(it) }
            FeatureKey.RV_CLICK_COUNT_SINCE_INSTALL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setRvClickCountSinceInstall(it) }
            // REV_GEN and REV_GEN_SINCE_INSTALL share convertRevenueGeneration and differ only in
            // the setter they call.
            FeatureKey.REV_GEN -> if (value is JSONObject) builder.setRevGen(convertRevenueGeneration(value, errors))
            FeatureKey.REV_GEN_SINCE_INSTALL -> if (value is JSONObject) builder.setRevGenSinceInstall(convertRevenueGeneration(value, errors))
            FeatureKey.VAN_IMPRESSION_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setVanImpressionId(it) }
            FeatureKey.VAN_FS_IMPRESSION_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setVanFsImpressionId(it) }
            FeatureKey.VAN_RV_IMPRESSION_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setVanRvImpressionId(it) }
            FeatureKey.COUNT_REQ -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setCountReq(it) }
            // This key carries an object, not a flag, and is built into a LastClick submessage
            // holding fs and rv.
            FeatureKey.HAS_LAST_CLICK -> if (value is JSONObject) builder.setHasLastClick(convertLastClick(value, errors))
            // The three session description keys use addAll, which appends to the repeated field.
            // Keys in a JSON object are unique, so each field receives exactly the elements of its
            // one array.
            FeatureKey.LAST_X_SESSION_DESC -> if (value is JSONArray) builder.addAllLastXSessionDesc(convertAdInfoList(value, errors))
            FeatureKey.PREV_X_SESSION_DESC -> if (value is JSONArray) builder.addAllPrevXSessionDesc(convertAdInfoList(value, errors))
            FeatureKey.FIRST_X_SESSION_DESC -> if (value is JSONArray) builder.addAllFirstXSessionDesc(convertAdInfoList(value, errors))
            FeatureKey.HAS_SKIP_PRIOR_RV -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setHasSkipPriorRv(it) }
            FeatureKey.ADS_CONSENT_GIVEN -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setAdsConsentGiven(it) }
            FeatureKey.IDFA_AUTHORIZATION_STATUS -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setIdfaAuthorizationStatus(it) }
            FeatureKey.PURCHASE_SINCE_INSTALL -> if (value is JSONArray) builder.addAllPurchaseSinceInstall(convertPurchaseList(value, errors))
            FeatureKey.IS_PREMIUM -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setIsPremium(it) }
            FeatureKey.AIRPLANE_MODE_ENABLE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setAirplaneModeEnable(it) }
            FeatureKey.CONNECTIVITY -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setConnectivity(it) }
            FeatureKey.CARRIER_NAME -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setCarrierName(it) }
            FeatureKey.BATTERY -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setBattery(it) }
            FeatureKey.BATTERY_SAVER_ENABLE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setBatterySaverEnable(it) }
            FeatureKey.BATT_CHARGE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setBattCharge(it) }
            // Disk sizes are read through the Long helper, as are boot time, RAM and the low
            // memory warning interval below, so they can hold values beyond the 32-bit Int range.
            FeatureKey.AVAILABLE_DISK_SPACE -> getLongOrNullWithError(jsonData, k, errors)?.let { builder.setAvailableDiskSpace(it) }
            FeatureKey.TOTAL_DISK_SPACE -> getLongOrNullWithError(jsonData, k, errors)?.let { builder.setTotalDiskSpace(it) }
            FeatureKey.DO_NOT_DIST -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setDoNotDist(it) }
            FeatureKey.GAID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setGaid(it) }
            FeatureKey.APPSET_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setAppsetId(it) }
            FeatureKey.LIMIT_AD_TRACKING -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setLimitAdTracking(it) }
            FeatureKey.GLOBAL_TOKEN_INDEX -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setGlobalTokenIndex(it) }
            FeatureKey.TOKEN_INDEX -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setTokenIndex(it) }
            FeatureKey.UTC_DATE -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setUtcDate(it) }
            FeatureKey.LOCAL_DATE -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setLocalDate(it) }
            FeatureKey.SDK_VERSION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setSdkVersion(it) }
            FeatureKey.APP_VERSION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setAppVersion(it) }
            FeatureKey.TEST_MODE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setTestMode(it) }
            FeatureKey.IS_EMULATOR -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setIsEmulator(it) }
            FeatureKey.IS_ROOTED -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setIsRooted(it) }
            FeatureKey.DEVICE_MODEL -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setDeviceModel(it) }
            FeatureKey.DEVICE_MANUFACTURER -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setDeviceManufacturer(it) }
            FeatureKey.BLUETOOTH -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setBluetooth(it) }
            FeatureKey.DARK_MODE_ENABLE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setDarkModeEnable(it) }
            FeatureKey.HEADSET -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setHeadset(it) }
            FeatureKey.SOUND_ENABLE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setSoundEnable(it) }
            FeatureKey.PPI -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setPpi(it) }
            FeatureKey.MCC -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setMcc(it) }
            FeatureKey.MNC -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setMnc(it) }
            FeatureKey.VPN_ACTIVE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setVpnActive(it) }
            FeatureKey.IS_WALKING -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setIsWalking(it) }
            // Keyboard languages go through toStringList without the errors list, so nothing about
            // this array is reported in errors.
            FeatureKey.KEYBOARD_LANG -> if (value is JSONArray) builder.addAllKeyboardLang(value.toStringList())
            FeatureKey.ORIENTATION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setOrientation(it) }
            FeatureKey.DO_NOT_SELL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setDoNotSell(it) }
            FeatureKey.PREV_SESSION_START_DATE -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setPrevSessionStartDate(it) }
            FeatureKey.DATE -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setDate(it) }
            FeatureKey.IDFV -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setIdfv(it) }
            FeatureKey.IDFA -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setIdfa(it) }
            FeatureKey.APPSTORE_ID -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setAppstoreId(it) }
            FeatureKey.PLUGIN_VERSION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setPluginVersion(it) }
            FeatureKey.APPSET_ID_SCOPE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setAppsetIdScope(it) }
            FeatureKey.BOOT_TIME -> getLongOrNullWithError(jsonData, k, errors)?.let { builder.setBootTime(it) }
            FeatureKey.NATIVE_TOTAL_TIME_V2 -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setNativeTotalTimeV2(it) }
            FeatureKey.NATIVE_APP_INSTALL_DATE_V2 -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setNativeAppInstallDateV2(it) }
            FeatureKey.NATIVE_APP_OPEN_COUNT_SINCE_INSTALL_V2 -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setNativeAppOpenCountSinceInstallV2(it) }
            FeatureKey.NATIVE_SESSION_COUNT_SINCE_INSTALL_V2 -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setNativeSessionCountSinceInstallV2(it) }
            FeatureKey.NATIVE_APP_OPEN_DATE_V2 -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setNativeAppOpenDateV2(it) }
            FeatureKey.NATIVE_PREVIOUS_APP_OPEN_DATE_V2 -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setNativePreviousAppOpenDateV2(it) }
            // The signals object is converted whole into a protobuf Struct by toProtobufStruct,
            // which receives the shared errors list.
            FeatureKey.CONTEXTSDK_SIGNALS -> if (value is JSONObject) builder.setContextsdkSignals(value.toProtobufStruct(errors))
            // The length check skips addAll for an empty array; the repeated field ends up empty
            // either way.
            FeatureKey.LAST_X_ASSETS_DOWNLOADS_INFO -> if (value is JSONArray && value.length() > 0) builder.addAllLastXAssetsDownloadsInfo(convertAssetDownloadInfoList(value, errors))
            FeatureKey.FREE_RAM -> getLongOrNullWithError(jsonData, k, errors)?.let { builder.setFreeRam(it) }
            FeatureKey.TOTAL_RAM -> getLongOrNullWithError(jsonData, k, errors)?.let { builder.setTotalRam(it) }
            FeatureKey.SCREEN_WIDTH -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setScreenWidth(it) }
            FeatureKey.SCREEN_HEIGHT -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setScreenHeight(it) }
            FeatureKey.THERMAL_STATE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setThermalState(it) }
            FeatureKey.LOW_MEMORY_WARNING_COUNT -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setLowMemoryWarningCount(it) }
            FeatureKey.TIME_SINCE_LAST_LOW_MEMORY_WARNING -> getLongOrNullWithError(jsonData, k, errors)?.let { builder.setTimeSinceLastLowMemoryWarning(it) }
            FeatureKey.HAS_MEMORY_WARNING -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setHasMemoryWarning(it) }
            FeatureKey.VOLUME_LEVEL -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setVolumeLevel(it) }
            FeatureKey.OPENGL_VERSION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setOpenglVersion(it) }
            FeatureKey.GPU_VENDOR -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setGpuVendor(it) }
            FeatureKey.WEBVIEW_VERSION -> getStringOrNullWithError(jsonData, k, errors)?.let { builder.setWebviewVersion(it) }
            FeatureKey.CPU_COUNT -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setCpuCount(it) }
            FeatureKey.IS_EVROVEL_INCLUDED -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setIsEvrovelIncluded(it) }
            FeatureKey.TEXT_SCALE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setTextScale(it) }
            FeatureKey.DISPLAY_SCALE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setDisplayScale(it) }
            FeatureKey.BOLD_TEXT_ENABLE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setBoldTextEnable(it) }
            FeatureKey.AUTO_ROTATE_ENABLE -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setAutoRotateEnable(it) }
            FeatureKey.ANIMATIONS_DISABLED -> getIntOrNullWithError(jsonData, k, errors)?.let { builder.setAnimationsDisabled(it) }
        }
    }

    /**
     * Maps known fields first and collects unknown keys second. Both passes read the same jsonData
     * and do not depend on each other. The message is built and serialized with toByteArray, and
     * the bytes are returned with every error gathered during the call. A JSONException from a
     * nested array element is not caught, so it propagates to the caller instead of being added to
     * errors.
     */
    fun convertToProto(jsonData: JSONObject): ProtoConversionResult {
        // A new list per call, so errors from one conversion never appear in another and
        // concurrent calls do not share it.
        val errors = mutableListOf<String>()
        val builder = Analytics.AnalyticsData.newBuilder()

        mapKnownFields(builder, jsonData, errors)

        val unknownFields = extractUnknownFields(jsonData)
        // extraSignals is set only when at least one unknown key exists. An input with only known
        // keys leaves it unset rather than storing an empty JSON object.
        if (unknownFields.length() > 0) {
            // All unknown keys travel as one JSON text string, so nested values keep their JSON
            // form inside it.
            builder.setExtraSignals(unknownFields.toString())
        }

        // build() runs once, after both passes, so every setter above has already been applied
        // before serialization.
        val bytes = builder.build().toByteArray()
        return ProtoConversionResult(bytes, errors)
    }
}
