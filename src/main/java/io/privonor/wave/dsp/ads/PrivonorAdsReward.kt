package io.privonor.wave.dsp.ads

/**
 * Represents a reward given to a user within the Privonor SDK.
 *
 * This data class encapsulates the details of a reward, including its amount and the currency in which
 * the reward is denominated.
 *
 * @property amount The quantity of the reward, specified as a float. This value indicates the
 *                  magnitude of the reward to be given to the user.
 * @property currency The type of currency for the reward.
 */
data class PrivonorAdsReward(val amount: Float, val currency: String)
