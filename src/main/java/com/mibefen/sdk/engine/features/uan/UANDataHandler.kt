/*
 * Records failure events in "uan_table" through LocalStorage, keeping one counted row for each
 * combination of failure reason, description, ad format, ad network version and ad network.
 * createOrUpdateUAN reads the newest matching row, adds one to its quantity and writes it back.
 * fetchAllUANEvents returns the stored rows oldest first, and removeUANEvents deletes rows using
 * the timestamps of such a batch. Every operation runs on the IO dispatcher.
 */
package com.mibefen.sdk.engine.features.uan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import p.haeg.mediation.DatabaseQuery
import p.haeg.mediation.LocalStorage
import p.haeg.mediation.UANDataConvertor

internal object UANDataHandler  {

    private val dataConvertorUAN by lazy { UANDataConvertor() }
    /**
     * The column order must match the value order in primaryKeySelectionArgs, because the two
     * arrays are paired position by position.
     */
    private val compositePrimaryKey = arrayOf<String?>("fr", "desc", "p_a_f", "an_ver", "an")

    private fun getExistingQuantity(uanData: UANData): Int {
        val query = DatabaseQuery("uan_table", compositePrimaryKey, primaryKeySelectionArgs(uanData), DatabaseQuery.Operator.EQUAL, DatabaseQuery.SortOrder.DESCENDING, "ts", 1)
        // When no row matches, this yields 0, so the first occurrence of an event is saved with
        // quantity 1.
        return (LocalStorage.getInstance().queryFirst(query, dataConvertorUAN) as UANData?)?.quantity ?: 0
    }

    private fun primaryKeySelectionArgs(uanData: UANData): Array<String> = arrayOf(
        uanData.failureReason?.toString().orEmpty(),
        uanData.description,
        uanData.presentationAdFormat.toString(),
        uanData.adNetworkVersion,
        uanData.adNetwork.toString(),
    )

    suspend fun createOrUpdateUAN(uan: UANData) {
        withContext(Dispatchers.IO) {
            val quantity = getExistingQuantity(uan)
            // For example, a stored quantity of 3 is written back as 4.
            val uanToSave = uan.copy(quantity = quantity + 1)
            val saveQuery = DatabaseQuery("uan_table", compositePrimaryKey, primaryKeySelectionArgs(uanToSave), dataConvertorUAN.convertToValues(uanToSave))
            LocalStorage.getInstance().insertOrUpdate(saveQuery)
        }
    }

    suspend fun fetchAllUANEvents(): List<UANData> = withContext(Dispatchers.IO) {
        // every stored event has a non-zero timestamp, so this matches all of them
        val fetchQuery = DatabaseQuery("uan_table", arrayOf("ts"), arrayOf("0"), DatabaseQuery.Operator.NOT_EQUAL, DatabaseQuery.SortOrder.ASCENDING, "ts", null)
        LocalStorage.getInstance().queryAll(fetchQuery, dataConvertorUAN)
    }

    suspend fun removeUANEvents(events: List<UANData>) {
        withContext(Dispatchers.IO) {
            if (events.isEmpty()) return@withContext
            // The bounds come from the first and last list elements, so the list should keep the
            // ascending ts order that fetchAllUANEvents returns.
            val fromTimestamp = events.first().timestamp.toString()
            val toTimestamp = events.last().timestamp.toString()
            val removeQuery = DatabaseQuery("uan_table", arrayOf("ts", "ts"), arrayOf(fromTimestamp, toTimestamp))
            LocalStorage
                .getInstance().delete(removeQuery)
        }
    }
}
