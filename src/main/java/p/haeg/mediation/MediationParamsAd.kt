/*
 * A BaseMediationHandler over Any that adds nothing to its base.
 */
package p.haeg.mediation

class MediationParamsAd(mediationParams: MediationParams) : BaseMediationHandler<Any>(mediationParams) {

}
