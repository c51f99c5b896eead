package plugin.admob.wasabi;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's entry, created by the host with its Activity and EventDispatcher. Keeps one
 * RewardedVideo per ad unit id, created on first use.
 */
public class AdMobPlugin {
    private final Map<String, RewardedVideo> rewardedVideos = new HashMap<String, RewardedVideo>();
    private final Activity context;
    private final EventDispatcher dispatcher;

    public AdMobPlugin(Activity context, EventDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    public void loadRewardedVideo(String unitId) {
        getRewardedVideo(unitId).load();
    }

    public boolean isRewardedVideoLoaded(String unitId) {
        return getRewardedVideo(unitId).isLoaded();
    }

    public void showRewardedVideo(String unitId) {
        getRewardedVideo(unitId).show();
    }

    private RewardedVideo getRewardedVideo(String unitId) {
        return rewardedVideos.computeIfAbsent(unitId, id -> new RewardedVideo(id, context, dispatcher));
    }
}
