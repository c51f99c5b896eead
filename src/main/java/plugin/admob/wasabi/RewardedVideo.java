/*
 * Wraps one rewarded ad unit in three states (before load, loading, loaded) and reports each SDK
 * callback to the EventDispatcher as a map. load() starts a request only from the before-load
 * state. The load callback then moves to loaded, or back to before-load with an error event.
 * show() resets the state before displaying the ad. Closing the ad builds a fresh RewardedAd and
 * calls load() again, so the next ad is fetched at once.
 */
package plugin.admob.wasabi;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

class RewardedVideo {
    private static final String EVENT_NAME = "admob.rewardedVideo";

    private RewardedAd mRewardedVideoAd;
    private AdRequest adRequest;
    private String unitId;
    private Activity context;
    private EventDispatcher dispatcher;
    /**
     * These two flags are changed only through the three setAs methods, and each of those leaves
     * at most one flag true.
     */
    private Boolean isLoaded;
    private Boolean isLoading;

    RewardedVideo(String unitId, Activity context, final EventDispatcher dispatcher) {
        mRewardedVideoAd = new RewardedAd(context, unitId);
        this.unitId = unitId;
        this.dispatcher = dispatcher;
        this.context = context;
        this.isLoading = this.isLoaded = false;

        // One request is built here and reused for every load, including the reload after the ad
        // is closed.
        adRequest = new AdRequest.Builder()
                .addTestDevice("BCF04A35B72946FB83E776269D838428")
                .addTestDevice("71C595C8D5914C92AEFE1CE7BFE66F2B")
                .addTestDevice("EDC8B08B998E7F2AC4810D098501BFAE")
                .addTestDevice("1B848C1016A7BD026CA0AAC2660ED774")
                .addTestDevice("9D59F0FE9983A9038898CC6E55B02CB2")
                .addTestDevice("7D3E0028AEAF25F8581AE63FE698E1B7")
                .build();
    }

    boolean isLoaded(){
        return this.isLoaded;
    }

    /**
     * Requiring isLoaded to be false means the loaded state takes precedence if both flags were
     * ever set.
     */
    private boolean isLoading() {
        return this.isLoading && !this.isLoaded;
    }

    void load() {
        Log.d(EVENT_NAME, String.format("load()が呼ばれました。 isLoaded: %s, isLoading: %s", isLoaded, isLoading));

        // Repeated calls do nothing, so calling load() twice before the callback arrives starts
        // only one request.
        if (isLoading() || isLoaded()) {
            Log.d(EVENT_NAME, String.format("ロード中またはロード済みなのでロードは行いません。 unitId: %s", unitId));
            return;
        }

        // The state is set to loading before the request so that any load() call made while it is
        // pending is rejected by the guard above.
        setAsLoading();
        mRewardedVideoAd.loadAd(adRequest, getLoadListener());
    }

    void show() {
        // This checks the SDK's own loaded state, not the flag; when no ad is ready, show() does
        // nothing and dispatches no event.
        if (mRewardedVideoAd.isLoaded()) {
            // Because the state is reset before showing, isLoaded() returns false while the ad is
            // on screen and until the reload finishes.
            setAsBeforeLoad();
            mRewardedVideoAd.show(context, getShowListener());
        }
    }

    /**
     * Every dispatched event starts with these three keys; the error callbacks add errorCode and
     * errorString to them.
     */
    private Map<String, Object> createEvent(String phase) {
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("phase", phase);
        event.put("unitId", unitId);
        event.put("type", "rewardedVideo");
        return event;
    }

    private RewardedAdLoadCallback getLoadListener() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                setAsLoaded();
                dispatcher.dispatch(createEvent("onAdLoaded"));
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Returning to before-load lets a later load() call pass the guard and retry.
                setAsBeforeLoad();
                Map<String, Object> event = createEvent("onAdFailedToLoad");
                event.put("errorCode", errorCode);
                dispatcher.dispatch(event);
            }
        };
    }

    private RewardedAdCallback getShowListener() {
        return new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                dispatcher.dispatch(createEvent("onAdShown"));
            }

            @Override
            public void onRewardedAdClosed() {
                dispatcher.dispatch(createEvent("onAdHidden"));
                // 閉じられたら広告を作り直して再ロードする
                mRewardedVideoAd = new RewardedAd(context, unitId);
                Log.d(EVENT_NAME, "リワード動画が閉じられました。再ロードします");
                // The flags are reset again so that the load() call below passes its guard with
                // the new ad object.
                setAsBeforeLoad();
                load();
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // Only the phase is forwarded; the reward item's contents are not included in the
                // event.
                dispatcher.dispatch(createEvent("onRewarded"));
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // This path changes no state and starts no reload, so a new ad is requested only
                // by a later load() call.
                Map<String, Object> event = createEvent("onAdFailedToShow");
                String errorString = "";

                // Codes 0 to 3 get a name; any other code is dispatched with an empty errorString
                // and only its number.
                if (errorCode == 2) {
                    errorString = "ERROR_CODE_NOT_READY";
                } else if (errorCode == 0) {
                    errorString = "ERROR_CODE_INTERNAL_ERROR";
                } else if (errorCode == 3) {
                    errorString = "ERROR_CODE_APP_NOT_FOREGROUND";
                } else if (errorCode == 1) {
                    errorString = "ERROR_CODE_AD_REUSED";
                }

                event.put("errorCode", errorCode);
                event.put("errorString", errorString);
                dispatcher.dispatch(event);
            }
        };
    }

    private void setAsLoaded() {
        Log.d(EVENT_NAME, "ロード済みに遷移します");
        this.isLoaded = true;
        this.isLoading = false;
    }

    private void setAsLoading() {
        Log.d(EVENT_NAME, "ロード中に遷移します");
        this.isLoaded = false;
        this.isLoading = true;
    }

    /**
     * Used after a failed load, before showing and on close, so that load() is allowed to run
     * again.
     */
    private void setAsBeforeLoad() {
        Log.d(EVENT_NAME, "ロード前に遷移します");
        this.isLoading = this.isLoaded = false;
    }
}
