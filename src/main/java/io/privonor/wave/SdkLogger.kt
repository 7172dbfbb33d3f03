package io.privonor.wave

import android.util.Log

/** The Privonor DSP's event log (its public API's calls): writes each event to Logcat under the tag "PrivonorAds". */
object SdkLogger {
    enum class Category(val label: String) {
        API("API"),
        BidToken("BidToken"),
        Load("Load"),
        PrivonorAds("PrivonorAds"),
    }

    fun trackEvent(category: Category, message: String, vararg params: Pair<String, Any?>) {
        // Every category logs under the tag "PrivonorAds". The category appears only in the
        // message.
        Log.i(Category.PrivonorAds.label, "[${category.label}] $message" + text(params))
    }

    fun trackDetailedEvent(category: Category, detail: Category, message: String, vararg params: Pair<String, Any?>) {
        // e.g. Load with BidToken gives "[Load/BidToken] message".
        Log.i(Category.PrivonorAds.label, "[${category.label}/${detail.label}] $message" + text(params))
    }

    private fun text(params: Array<out Pair<String, Any?>>) =
        if (params.isEmpty()) "" else params.joinToString(prefix = " ") { "${it.first}=${it.second}" }
}
