// Stand-in for the GroMore ad mediation SDK: the reward a rewarded video grants.
package com.bytedance.msdk.api.reward

class RewardItem(private val verified: Boolean, val amount: Float, val rewardName: String) {
    fun rewardVerify(): Boolean = verified
}
