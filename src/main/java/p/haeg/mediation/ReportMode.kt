/*
 * Maps integer codes to report modes, and any unknown code falls back to NORMAL.
 */
package p.haeg.mediation

enum class ReportMode(val code: Int) {
    SECURITY_ONLY(0),
    REPORT_ALL(1),
    NORMAL(2);

    companion object {
        fun fromCode(id: Int): ReportMode = entries.find { it.code == id } ?: NORMAL
    }
}
