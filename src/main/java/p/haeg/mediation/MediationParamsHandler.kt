/*
 * Binds BaseMediationHandler to type Any? for the given mediation params.
 */
package p.haeg.mediation

class MediationParamsHandler(mediationParams: MediationParams) :
    BaseMediationHandler<Any?>(mediationParams = mediationParams)
