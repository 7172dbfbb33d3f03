package p.haeg.mediation

/** A handler of one event of an ad's event bus, with the data that the event carries. */
class EventData<in T>(val event: AdEvent, val handler: (T?) -> Unit)
