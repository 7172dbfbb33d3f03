/*
 * Binds BaseMediationHandler to Any and adds no behaviour of its own.
 */
package p.haeg.mediation

internal class MediationParamsAdapter(mediationParams: MediationParams) :
    BaseMediationHandler<Any>(mediationParams) {

}
