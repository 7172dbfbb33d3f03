package p.haeg.mediation

/**
 * One tab for each of DashboardViewModel's flows.
 */
internal enum class DashboardTab {
    GENERAL_INFO,
    MEDIATIONS,
    AD_NETWORKS,
    FEATURES
}
