/*
 * Checks the per-unit rewarded-video lifecycle of AdMobPlugin under Robolectric. Each test calls
 * the plug-in and calls idle() to let the queued main-looper callbacks run. It then compares
 * either the recorded event maps or their sequence of phases.
 */
package plugin.admob.wasabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobPluginTest {
    private static final String UNIT = "ca-app-pub-1234/5678";
    private static final String OTHER = "ca-app-pub-1234/9999";
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list and a
     * fresh plug-in. List indices match the order of dispatch.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final AdMobPlugin plugin =
            new AdMobPlugin(Robolectric.buildActivity(Activity.class).get(), events::add);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reduces each event to its "phase" so that order can be asserted without the other keys.
     */
    private List<Object> phases() {
        return events.stream().map(e -> e.get("phase")).collect(Collectors.toList());
    }

    @Test
    public void loadsEachUnitOnItsOwn() {
        plugin.loadRewardedVideo(UNIT);
        plugin.loadRewardedVideo(OTHER);
        assertFalse(plugin.isRewardedVideoLoaded(UNIT));
        idle();
        assertTrue(plugin.isRewardedVideoLoaded(UNIT));
        assertTrue(plugin.isRewardedVideoLoaded(OTHER));
        // Expects one onAdLoaded per unit, in the order the loads were requested, each tagged with
        // its own unitId.
        assertEquals(Map.of("phase", "onAdLoaded", "unitId", UNIT, "type", "rewardedVideo"), events.get(0));
        assertEquals(Map.of("phase", "onAdLoaded", "unitId", OTHER, "type", "rewardedVideo"), events.get(1));
    }

    @Test
    public void failedLoadIsReportedAndTriedAgain() {
        // An id not of the form ca-app-pub-digits/digits is expected to fail with errorCode 1. The
        // second load is expected to send a new request, which fails again.
        plugin.loadRewardedVideo("not-a-unit");
        idle();
        assertFalse(plugin.isRewardedVideoLoaded("not-a-unit"));
        assertEquals(Map.of("phase", "onAdFailedToLoad", "unitId", "not-a-unit", "type", "rewardedVideo",
                "errorCode", 1), events.get(0));
        plugin.loadRewardedVideo("not-a-unit");
        idle();
        assertEquals(List.of("onAdFailedToLoad", "onAdFailedToLoad"), phases());
    }

    @Test
    public void loadWhileLoadingOrLoadedSendsNoSecondRequest() {
        // Expects exactly one onAdLoaded: a load while one is pending, or after the ad has loaded,
        // should add nothing.
        plugin.loadRewardedVideo(UNIT);
        plugin.loadRewardedVideo(UNIT);
        idle();
        plugin.loadRewardedVideo(UNIT);
        idle();
        assertEquals(List.of("onAdLoaded"), phases());
    }

    @Test
    public void showPlaysOnlyALoadedAdAndReloadsAfterClose() {
        // Shows before a load and during a pending load are expected to emit nothing. After a real
        // show the unit reads not loaded, and the trailing onAdLoaded shows it reloads after
        // onAdHidden.
        plugin.showRewardedVideo(UNIT);
        plugin.loadRewardedVideo(UNIT);
        plugin.showRewardedVideo(UNIT);
        idle();
        assertEquals(List.of("onAdLoaded"), phases());
        plugin.showRewardedVideo(UNIT);
        assertFalse(plugin.isRewardedVideoLoaded(UNIT));
        idle();
        assertEquals(List.of("onAdLoaded", "onAdShown", "onRewarded", "onAdHidden", "onAdLoaded"), phases());
        assertTrue(plugin.isRewardedVideoLoaded(UNIT));
    }

    @Test
    public void secondShowBeforeCloseFailsAsReused() {
        plugin.loadRewardedVideo(UNIT);
        idle();
        plugin.showRewardedVideo(UNIT);
        plugin.showRewardedVideo(UNIT);
        idle();
        // Index 4 is the event after the load and the first show's onAdShown, onRewarded and
        // onAdHidden.
        assertEquals(Map.of("phase", "onAdFailedToShow", "unitId", UNIT, "type", "rewardedVideo",
                "errorCode", 1, "errorString", "ERROR_CODE_AD_REUSED"), events.get(4));
    }
}
