/*
 * Lists the supported ad network adapters, each with a display tag and the class name of its
 * initializer.
 */
package io.privonor.wave.mediation

import io.privonor.wave.NameFormatter

enum class AdapterManifest(
    val tag: String,
    val initializerClass: String =
        "io.privonor.wave.mediation.adapter.${tag.lowercase()}.${NameFormatter.format(tag)}Initializer",
) {
    PRIVONOR(
        tag = "Privonor",
        initializerClass = "io.privonor.wave.dsp.adapter.PrivonorDSPAdapterInitializer"
    ),
    MINTEGRAL("Mintegral"),
    VUNGLE("Vungle"),
    META("Meta"),
    PANGLE("Pangle"),
    ADMOB("Admob"),
}
