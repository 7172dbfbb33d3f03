package p.haeg.mediation

/** What the ad's filters learn of it: whether its impression is kept for the LTV records. */
class AdTag(val isLtvEligible: Boolean)
