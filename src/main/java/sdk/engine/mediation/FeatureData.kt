package sdk.engine.mediation

/** The data that an ad's features were prepared with (ON_FEATURE_DATA_PREPARED), from the time it was loaded. */
class FeatureData(val timestampMs: Long)
