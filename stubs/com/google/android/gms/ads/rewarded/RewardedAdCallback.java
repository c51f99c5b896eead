// Stand-in for the Mobile Ads SDK.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    /**
     * Abstract in this stub, unlike the Mobile Ads SDK, where the open, close and show-failure
     * callbacks have empty default bodies.
     */
    public abstract void onRewardedAdOpened();

    public abstract void onRewardedAdClosed();

    public abstract void onUserEarnedReward(RewardItem reward);

    public abstract void onRewardedAdFailedToShow(int errorCode);
}
