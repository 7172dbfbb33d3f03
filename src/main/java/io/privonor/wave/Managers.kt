package io.privonor.wave

import io.privonor.wave.sdk.PrivonorUserProfile
import io.privonor.wave.sdk.UserAcquisitionParameters

/** The user that the app names, for the SDK's ad requests. */
class UserManager {
    var profile: PrivonorUserProfile? = null
        private set
    var userId: String? = null
        private set

    /**
     * Null clears the profile. A userId, once set, can only be replaced.
     */
    fun set(profile: PrivonorUserProfile?) {
        this.profile = profile
    }

    fun set(userId: String) {
        this.userId = userId
    }
}

/** The user-acquisition parameters that the app gives, for the SDK's ad requests. */
class UserAcquisitionManager {
    var parameters: UserAcquisitionParameters? = null
        private set

    fun set(parameters: UserAcquisitionParameters) {
        this.parameters = parameters
    }
}

/** The wrapper (a game engine's plug-in, say) that the SDK runs under, and its version. */
class WrapperManager {
    var wrapper: String? = null
        private set
    var wrapperVersion: String? = null
        private set

    /**
     * Both are set together, so a wrapper never carries the version of an earlier one.
     */
    fun update(wrapper: String, wrapperVersion: String) {
        this.wrapper = wrapper
        this.wrapperVersion = wrapperVersion
    }
}
