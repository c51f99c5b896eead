// Stand-in for the Mobile Ads SDK, with no network and no UI. It answers later on the main looper:
// a unit id of AdMob's form loads, any other fails as an invalid request (1). An ad shows once; a
// second show fails as reused (1).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        handler.post(() -> {
            loaded = unitId.matches("ca-app-pub-\\d+/\\d+");
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean reused = shown;
        shown = true;
        handler.post(() -> {
            if (reused) {
                callback.onRewardedAdFailedToShow(1);
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
