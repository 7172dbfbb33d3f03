package com.mibefen.sdk.engine

/**
 * The mediations and ad networks that the SDK knows, each with the id that the remote config, the
 * reports and the dashboard's launch extra carry.
 */
enum class AdSdk(val id: Int) {
    /**
     * The remote config and reports carry these ids, so a new network needs a new id.
     */
    NONE(0),
    ADCOLONY(1),
    ADMOB(2),
    ADMOST(3),
    APPLOVIN(4),
    BID_MACHINE(5),
    BIGO_ADS(6),
    CHARTBOOST(7),
    FACEBOOK(8),
    FYBER(9),
    GAM(10),
    GRAVITE(11),
    INMOBI(12),
    IRONSOURCE(13),
    LEVELPLAY(14),
    MAX(15),
    MESON(16),
    MINTEGRAL(17),
    MOLOCO(18),
    MYTARGET(19),
    PANGLE(20),
    PREBID(21),
    UNITY(22),
    VIBER_EXCHANGE(23),
    VUNGLE(24),
    YANDEX(25);

    /**
     * An unknown id, or null, matches no entry and gives NONE: valueFrom(15) is MAX, valueFrom(99)
     * is NONE.
     */
    companion object {
        /** An unknown or missing id gives NONE. */
        @JvmStatic
        fun valueFrom(id: Int?): AdSdk = entries.firstOrNull { it.id == id } ?: NONE
    }
}
