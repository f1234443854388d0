// Stand-in for the GroMore ad mediation SDK: ad request slots.
package com.bytedance.msdk.api.v2.slot

class GMAdSlotRewardVideo private constructor(val userId: String, val orientation: Int) {
    class Builder {
        private var userId = ""
        private var orientation = 1
        fun setUserID(id: String) = apply { userId = id }
        fun setOrientation(o: Int) = apply { orientation = o }
        fun build() = GMAdSlotRewardVideo(userId, orientation)
    }
}

class GMAdSlotSplash private constructor(val width: Int, val height: Int, val timeOut: Int) {
    class Builder {
        private var width = 1080
        private var height = 1920
        private var timeOut = 3500
        fun setImageAdSize(w: Int, h: Int) = apply { width = w; height = h }
        fun setTimeOut(ms: Int) = apply { timeOut = ms }
        fun build() = GMAdSlotSplash(width, height, timeOut)
    }
}

class GMAdSlotBanner private constructor(val width: Int, val height: Int) {
    class Builder {
        private var width = 320
        private var height = 50
        fun setImageAdSize(w: Int, h: Int) = apply { width = w; height = h }
        fun build() = GMAdSlotBanner(width, height)
    }
}

class GMAdSlotNative private constructor(val width: Int, val height: Int, val adCount: Int) {
    class Builder {
        private var width = 640
        private var height = 320
        private var adCount = 1
        fun setImageAdSize(w: Int, h: Int) = apply { width = w; height = h }
        fun setAdCount(n: Int) = apply { adCount = n }
        fun build() = GMAdSlotNative(width, height, adCount)
    }
}
