package p.haeg.mediation

fun interface InitCallback {
    /**
     * The result may be null, so handle that as well as each InitResult.
     */
    fun onResult(it: InitResult?)
}
