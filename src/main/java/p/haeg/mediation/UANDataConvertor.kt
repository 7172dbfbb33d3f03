package p.haeg.mediation

import android.content.ContentValues
import android.database.Cursor
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANFailureReason

/** An integration counter as a row of uan_table; its key columns hold the same text that UANDataHandler selects by. */
internal class UANDataConvertor : LocalStorage.Convertor<UANData> {
    fun convertToValues(uan: UANData): ContentValues = ContentValues().apply {
        // A null failure reason is stored as empty text, not as SQL null.
        put("fr", uan.failureReason?.toString().orEmpty())
        put("desc", uan.description)
        put("p_a_f", uan.presentationAdFormat.toString())
        put("an_ver", uan.adNetworkVersion)
        put("an", uan.adNetwork.toString())
        put("quantity", uan.quantity)
        put("ts", uan.timestamp)
    }

    override fun fromCursor(cursor: Cursor): UANData {
        // Null column values read back as empty text.
        fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column)).orEmpty()
        // A non-numeric p_a_f reads back as null, and a non-numeric an as 0.
        return UANData(
            UANFailureReason.getFailureReason(text("fr")),
            text("desc"),
            text("p_a_f").toIntOrNull(),
            text("an_ver"),
            text("an").toIntOrNull() ?: 0,
            cursor.getInt(cursor.getColumnIndexOrThrow("quantity")),
            cursor.getLong(cursor.getColumnIndexOrThrow("ts"))
        )
    }
}
