/*
 * Drives the plug-in the way a host would. It loads every unit id named in -Dunits, then runs the
 * main looper so the posted load callbacks fire, then checks and shows each unit and runs the
 * looper again. Each event map is printed to stdout.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.admob.wasabi.AdMobPlugin;

/** Plays the host: loads, checks and shows each unit id of -Dunits (comma-separated), printing each event. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        AdMobPlugin plugin = new AdMobPlugin(Robolectric.buildActivity(Activity.class).get(), System.out::println);
        // When -Dunits is not set, splitting "" yields one empty element, so the loops still run
        // once.
        String[] units = System.getProperty("units", "").split(",");
        for (String unit : units) {
            plugin.loadRewardedVideo(unit);
        }
        // Until this runs, no load result has been delivered, so the loaded checks below would all
        // read false.
        shadowOf(Looper.getMainLooper()).idle();
        for (String unit : units) {
            System.out.println(unit + " loaded: " + plugin.isRewardedVideoLoaded(unit));
            plugin.showRewardedVideo(unit);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
