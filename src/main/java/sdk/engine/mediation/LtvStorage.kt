package sdk.engine.mediation

import android.content.ContentValues
import com.mibefen.sdk.engine.features.ltv.LtvAd
import p.haeg.mediation.DatabaseQuery
import p.haeg.mediation.LocalStorage

/** Keeps the LTV records, one per impression id, and the ids of the LTV-eligible impressions, in the SDK's database. */
class LtvStorage private constructor() {
    fun store(ad: LtvAd) {
        val values = ContentValues().apply {
            put("imp_id", ad.imp_id)
            put("record", ad.toJSON().toString())
            // ts is the time of storing, not the time of the impression.
            put("ts", System.currentTimeMillis())
        }
        // Keyed on imp_id, which keeps one row per impression id.
        LocalStorage.getInstance().insertOrUpdate(DatabaseQuery(LTV_TABLE, arrayOf("imp_id"), arrayOf(ad.imp_id), values))
    }

    fun storeImpressionId(impressionId: String?) {
        // A null id stores nothing.
        impressionId ?: return
        val values = ContentValues().apply {
            put("imp_id", impressionId)
            put("ts", System.currentTimeMillis())
        }
        LocalStorage.getInstance().insertOrUpdate(DatabaseQuery(IMPRESSION_TABLE, arrayOf("imp_id"), arrayOf(impressionId), values))
    }

    companion object {
        const val LTV_TABLE = "ltv_table"
        const val IMPRESSION_TABLE = "ltv_imp_table"

        @JvmStatic
        val instance = LtvStorage()
    }
}
