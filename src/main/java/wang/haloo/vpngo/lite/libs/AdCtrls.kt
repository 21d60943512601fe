package wang.haloo.vpngo.lite.libs

// The controls of the ad types other than the interstitial (InterstitialConfig), one group each.

class BannerCtrl(group: String) : BaseConfig(group, "banner")

class NativeCtrl(group: String) : BaseConfig(group, "native")

class SplashCtrl(group: String) : BaseConfig(group, "splash")

class RewardInterstitialCtrl(group: String) : BaseConfig(group, "reward_interstitial")

class RewardVideoCtrl(group: String) : BaseConfig(group, "reward_video")
