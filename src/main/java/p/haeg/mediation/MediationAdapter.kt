/*
 * An internal mediation handler over Any; all of its behavior comes from BaseMediationHandler.
 */
package p.haeg.mediation

internal class MediationAdapter(mediationParams: MediationParams): BaseMediationHandler<Any>(mediationParams)
