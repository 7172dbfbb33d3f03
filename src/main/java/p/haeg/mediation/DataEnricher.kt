package p.haeg.mediation

/** Adds data to an ad's content before its analysis (the adapter layer's enrichers). */
interface DataEnricher
