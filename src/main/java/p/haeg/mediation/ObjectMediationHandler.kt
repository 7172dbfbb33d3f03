/*
 * Uses the base mediation handler unchanged, with the ad typed only as Any.
 */
package p.haeg.mediation

class ObjectMediationHandler(
    mediationParams: MediationParams
) : BaseMediationHandler<Any>(mediationParams)
