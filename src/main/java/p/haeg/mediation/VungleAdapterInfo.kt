/*
 * Describes the Vungle SDK: its fixed AdSdk value, a version string read from BuildConfig's
 * VERSION_NAME, and whether the VungleAds class is present.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

class VungleAdapterInfo : BaseAdapterInfo() {
    private val adSdk = AdSdk.VUNGLE

    override fun getAdSdk(): AdSdk {
        return adSdk
    }

    override fun getSdkVersion(): String {
        return BuildConstantReader.getStaticString(BuildConfig::class.java, "VERSION_NAME")
    }

    override fun isSdkPresent(): Boolean {
        return AppUtils.isClassPresent("com.vungle.ads.VungleAds")
    }

}
