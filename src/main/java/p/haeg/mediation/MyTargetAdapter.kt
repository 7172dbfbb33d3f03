/*
 * Describes the myTarget SDK: reports MYTARGET, reads the VERSION constant from MyTargetVersion,
 * and counts the SDK as available only when that class exists.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.my.target.common.MyTargetVersion

class MyTargetAdapter : BaseAdapterInfo() {
    override fun getAdSdk(): AdSdk = AdSdk.MYTARGET
    override fun getVersion(): String {
        return BuildConstantReader.readConstant(MyTargetVersion::class.java, "VERSION")
    }

    override fun isSdkAvailable(): Boolean {
        return AppUtils.isClassAvailable("com.my.target.common.MyTargetVersion")
    }
}
