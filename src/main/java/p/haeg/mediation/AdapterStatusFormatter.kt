package p.haeg.mediation

import android.content.Context
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.model.AdapterStatus

/**
 * Maps each adapter status to its localized dashboard text.
 */
internal object AdapterStatusFormatter {
    fun getStatusText(status: AdapterStatus, context: Context): String = context.getString(
        when (status) {
            AdapterStatus.INTEGRATED -> R.string.ah_adapter_integrated
            AdapterStatus.NOT_INTEGRATED -> R.string.ah_adapter_not_integrated
            AdapterStatus.VERSION_MISMATCH -> R.string.ah_adapter_version_mismatch
        }
    )
}
