/*
 * Checks the home screen, launched each time as a device launcher would start it. Launches read
 * the settings stored through DatabaseAdapter, storing defaults when none exist. The tests check
 * each label and text colour for the stored values, the difficulty cycle and sound toggle writing
 * back, Start opening the game and stopping the home animation, Close exiting the process, Rate
 * choosing a store or web page, the ad placeholders and the vibration on each press. Values saved
 * in one launch carry into the next within a test, since every adapter and launch uses the same
 * application.
 */
package com.melbetor.yalmazhasanbutt.fighterjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER intent. */
    private HomeScreenActivity launch() {
        // The package manager resolves the manifest's launcher activity, so the home screen gets
        // the same intent a device launcher would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(HomeScreenActivity.class, launcher).setup().get();
    }

    private static TextView view(HomeScreenActivity home, int id) {
        return home.findViewById(id);
    }

    private static void assertShows(HomeScreenActivity home, int id, String text, int color) {
        assertEquals(text, view(home, id).getText().toString());
        // Both text and colour, since the colour marks the state: black for easy and on, blue for
        // medium, red for pro and off.
        assertEquals(color, view(home, id).getCurrentTextColor());
    }

    @Test
    public void launchStoresDefaultsThenReadsStoredValuesBack() {
        HomeScreenActivity home = launch();
        assertShows(home, R.id.difficulty_btn, "Level: Easy", Color.BLACK);
        assertShows(home, R.id.sound_btn, "Sound: On", Color.BLACK);
        assertShows(home, R.id.high_score_tv, "High Score: 0", Color.BLACK);
        DatabaseAdapter db = new DatabaseAdapter(app);
        // The first launch stores "Easy", "on" and "0" as defaults.
        assertEquals("Easy", db.get_difficulty_level());
        assertEquals("on", db.get_sound_option());
        assertEquals("0", db.get_high_score());
        View one = home.findViewById(R.id.home_background_one);
        // The second background sits one width left of the first, within half a pixel, so the pair
        // tiles.
        assertEquals(one.getTranslationX() - one.getWidth(),
                home.findViewById(R.id.home_background_two).getTranslationX(), 0.5f);

        db.save_difficulty_level("medium");
        db.save_sound_option("off");
        db.save_high_score("7");
        home = launch();
        // Stored text is shown as it stands, so a stored "medium" reads "Level: medium" while a
        // click shows "Medium"; the colour follows the stored value either way.
        assertShows(home, R.id.difficulty_btn, "Level: medium", Color.BLUE);
        assertShows(home, R.id.sound_btn, "Sound: off", Color.RED);
        assertEquals("High Score: 7", view(home, R.id.high_score_tv).getText().toString());
        db.save_difficulty_level("pro");
        assertShows(launch(), R.id.difficulty_btn, "Level: pro", Color.RED);
    }

    @Test
    public void difficultyCyclesEasyMediumPro() {
        HomeScreenActivity home = launch();
        View button = home.findViewById(R.id.difficulty_btn);
        button.performClick();
        assertShows(home, R.id.difficulty_btn, "Level: Medium", Color.BLUE);
        // Clicks store lowercase names while the label shows them capitalised; after pro the cycle
        // wraps to easy.
        assertEquals("medium", new DatabaseAdapter(app).get_difficulty_level());
        button.performClick();
        assertShows(home, R.id.difficulty_btn, "Level: Pro", Color.RED);
        assertEquals("pro", new DatabaseAdapter(app).get_difficulty_level());
        button.performClick();
        assertShows(home, R.id.difficulty_btn, "Level: Easy", Color.BLACK);
        assertEquals("easy", new DatabaseAdapter(app).get_difficulty_level());
    }

    @Test
    public void soundToggles() {
        HomeScreenActivity home = launch();
        home.findViewById(R.id.sound_btn).performClick();
        assertShows(home, R.id.sound_btn, "Sound: Off", Color.RED);
        assertEquals("off", new DatabaseAdapter(app).get_sound_option());
        home.findViewById(R.id.sound_btn).performClick();
        assertShows(home, R.id.sound_btn, "Sound: On", Color.BLACK);
        assertEquals("on", new DatabaseAdapter(app).get_sound_option());
    }

    @Test
    public void startOpensGameAndClosesHome() {
        ShadowChoreographer.setPaused(true); // keeps the background animation running, as on a device
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class, launcher).setup();
        HomeScreenActivity home = controller.get();
        // 100 ms lets the background animation run before Start, so the later check sees a moving
        // scroll come to rest.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        home.findViewById(R.id.start_btn).performClick();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(home).getNextStartedActivity().getComponent());
        assertTrue(home.isFinishing());

        // Taking the closed screen through pause, stop and destroy, then idling 1 s, shows its
        // animation ends with the screen.
        controller.pause().stop().destroy();
        View background = home.findViewById(R.id.home_background_one);
        float scrolled = background.getTranslationX();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(scrolled, background.getTranslationX(), 0f); // the closed screen's animation has stopped
    }

    @Test
    public void closeEndsTheProcess() {
        HomeScreenActivity home = launch();
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit(0) comes back as a SecurityException carrying the
        // status instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            home.findViewById(R.id.close_btn).performClick();
            // Reached only if the click returns without trying to exit.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            assertTrue(shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        } finally {
            // Restored in finally so later tests do not run with exit blocked.
            System.setSecurityManager(before);
        }
    }

    /**
     * Registers a made-up activity that handles ACTION_VIEW for one scheme only and turns on
     * activity checking, so a started intent with no matching activity throws instead of being
     * recorded; which page the home screen opens then depends on which scheme resolves.
     */
    private Intent rate(String schemeThatResolves) {
        ComponentName page = new ComponentName("store.app", "store.app.Page");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(schemeThatResolves);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
        shadowOf(app).checkActivities(true);

        HomeScreenActivity home = launch();
        View rate = home.findViewById(R.id.rate_fab);
        // Rate is tapped with raw down and up events rather than performClick.
        rate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNull(shadowOf(home).getNextStartedActivity()); // a tap opens the page once
        return opened;
    }

    @Test
    public void rateOpensMarketPage() {
        Intent intent = rate("market");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.melbetor.yalmazhasanbutt.fighterjet", intent.getDataString());
    }

    @Test
    public void rateFallsBackToWebPageWithoutMarketApp() {
        // With only https resolving, the market intent fails and the web page for the same package
        // id opens instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.melbetor.yalmazhasanbutt.fighterjet",
                rate("https").getDataString());
    }

    @Test
    public void adsLoadAndInterstitialReloadsAfterClosing() {
        HomeScreenActivity home = launch();
        // The banner shows its placeholder text once its ad is loaded.
        assertEquals("Ad", view(home, R.id.banner_adview).getText().toString());
        View difficulty = home.findViewById(R.id.difficulty_btn);

        difficulty.performClick(); // leaving easy shows the loaded interstitial
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        // Idling lets the dismiss callback run, which reports the ad closed; the test expects a
        // new interstitial to be loaded then.
        ShadowLooper.idleMainLooper();

        difficulty.performClick(); // leaving medium shows none
        difficulty.performClick(); // leaving pro shows the one loaded after the first was closed
        // A different dialog shows it came from the reload, not the first ad.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everyPressVibrates() {
        HomeScreenActivity home = launch();
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        for (int id : new int[]{R.id.difficulty_btn, R.id.sound_btn, R.id.rate_fab, R.id.start_btn}) {
            // Idling 20 ms first means the previous press's vibration must have ended by then.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            assertFalse(shadowOf(vibrator).isVibrating());
            View button = home.findViewById(id);
            // Rate gets only a down event; the vibration is expected on the press itself.
            if (id == R.id.rate_fab)
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            else
                button.performClick();
            assertTrue(shadowOf(vibrator).isVibrating());
        }
    }
}
