/*
 * Plays the game through Robolectric as a player would and checks positions, scrolling, birds,
 * scoring, hits and sounds. start() presses home-screen buttons, then Start, and builds the game
 * from the intent Start fired. run() advances the main looper in 16 ms steps and lays the window
 * out after each, so animations, bird moves and collision checks happen in test time. start() sets
 * controller, game and started, so it must come before any other helper; players fills as the game
 * creates media players.
 */
package com.melbetor.yalmazhasanbutt.fighterjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifImageView;

/** The game on a 1080 x 1920 px screen, with a display's 16 ms frames and the two sounds known to the host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp-port-mdpi")
public class GameScreenTest {

    /**
     * Kept in creation order; the tests read index 0 as the looping engine and index 1 as the
     * sound started on a hit.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    /**
     * Uptime right after the game's setup, the zero point for the expected scroll.
     */
    private long started;

    @Before
    public void setUp() {
        // Each source reports 3600000 ms, one hour, with no preparation delay, so players prepare
        // at once and the engine does not run out during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Paused, the choreographer runs frame callbacks, and so the animations, only as the
        // looper clock passes each 16 ms frame that run() advances.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Launches the home screen, presses the given buttons, then Start, and opens the game it starts. */
    private void start(int... homeButtons) {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        for (int id : homeButtons) home.findViewById(id).performClick();
        home.findViewById(R.id.start_btn).performClick();
        // The game is built from the exact intent Start fired, not a new one, so it starts as the
        // home screen asked.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        game = controller.get();
        started = SystemClock.uptimeMillis();
    }

    /** Lets the game run for ms, laying the screen out every 16 ms as a display would. */
    private void run(int ms) {
        View screen = game.getWindow().getDecorView();
        // Runs ceil(ms / 16) steps, so run(200) advances 13 steps or 208 ms and run(116) advances
        // 8 steps or 128 ms.
        for (int t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Laying out at the current size after each step makes position changes the game made
            // in that step show in getLocationOnScreen.
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        }
    }

    private int[] at(int id) {
        return at(game.findViewById(id));
    }

    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy;
    }

    private void assertAt(int x, int y, int id) {
        assertEquals(x + "," + y, at(id)[0] + "," + at(id)[1]);
    }

    /** Puts the jet at x, y through its own view, as the controls do. */
    private void placeJet(int x, int y) {
        View jet = game.findViewById(R.id.jet_iv);
        // New absolute params keep the jet's size and change only its position; one 16 ms step
        // lays it out there before the game moves on.
        jet.setLayoutParams(new AbsoluteLayout.LayoutParams(jet.getWidth(), jet.getHeight(), x, y));
        run(16);
    }

    private void hold(int fabId, int ms) {
        View fab = game.findViewById(fabId);
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // While held, the tests expect 10 px per 16 ms step, so holding 160 ms runs 10 steps and
        // moves the jet 100 px.
        run(ms);
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private List<View> birds() {
        AbsoluteLayout layout = game.findViewById(R.id.absolute_layout);
        List<View> birds = new ArrayList<>();
        // The jet is a GifImageView too, so it is left out by id; every other one in the layout
        // counts as a bird.
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof GifImageView && layout.getChildAt(i).getId() != R.id.jet_iv)
                birds.add(layout.getChildAt(i));
        return birds;
    }

    private String score() {
        return ((TextView) game.findViewById(R.id.score_tv)).getText().toString();
    }

    private void assertScrolledFor(long duration) {
        View background = game.findViewById(R.id.background_one);
        float width = background.getWidth();
        // Background one should slide linearly from +width to 0 over duration ms; for a width of
        // 1080, duration 10000 and 208 ms elapsed that is 1080 × (1 − 0.0208) ≈ 1057.5.
        float expected = width * (1 - (float) (SystemClock.uptimeMillis() - started) / duration);
        // The tolerance is the distance scrolled in 40 ms, 4.32 px in that example, to allow for
        // frame timing.
        assertEquals(expected, background.getTranslationX(), width * 40 / duration);
        // Background two must trail one width to the left, within half a pixel, so the pair tiles
        // the screen.
        assertEquals(background.getTranslationX() - width, game.findViewById(R.id.background_two).getTranslationX(), 0.5f);
    }

    private static boolean playing(MediaPlayer player) throws InterruptedException {
        for (int i = 0; i < 200 && !player.isPlaying(); i++) Thread.sleep(10); // the engine starts on its own thread
        return player.isPlaying();
    }

    @Test
    public void startPlacesJetAndControlsScrollsAndLoopsEngine() throws Exception {
        start();
        run(200);
        assertAt(240, 910, R.id.jet_iv);
        assertAt(20, 20, R.id.score_tv);
        assertAt(20, 1720, R.id.back_fab);
        assertAt(175, 1720, R.id.forward_fab);
        // The up and down buttons sit with their right edge 80 px from the screen's right edge.
        int upX = 1080 - 80 - game.findViewById(R.id.up_fab).getWidth();
        assertAt(upX, 1600, R.id.up_fab);
        assertAt(upX, 1755, R.id.down_fab);
        assertScrolledFor(10000);
        MediaPlayer engine = players.get(0);
        assertTrue(playing(engine));
        assertTrue(engine.isLooping());
    }

    @Test
    public void proDifficultyScrollsAndSendsBirdsFaster() {
        start(R.id.difficulty_btn, R.id.difficulty_btn);
        run(116);
        // Parked at y 5, above the 820 to 1620 band the birds start in, so no hit ends the run.
        placeJet(240, 5);
        run(1000);
        // On pro one width scrolls by in 3000 ms instead of 10000, and after about 1.15 s of play
        // two birds are on screen.
        assertScrolledFor(3000);
        assertEquals(2, birds().size());
    }

    @Test
    public void controlsMoveJetTenPixelsAStepWhileHeld() {
        start();
        run(184);
        placeJet(240, 400); // above the birds' heights
        hold(R.id.up_fab, 160);
        assertAt(240, 300, R.id.jet_iv);
        hold(R.id.forward_fab, 160);
        assertAt(340, 300, R.id.jet_iv);
        // Five steps down and five back leave +50 in y and −50 in x, giving 290, 350.
        hold(R.id.down_fab, 80);
        hold(R.id.back_fab, 80);
        run(200);
        assertAt(290, 350, R.id.jet_iv);
    }

    @Test
    public void controlsStopAtScreenLimits() {
        start();
        run(116);
        placeJet(240, 1645);
        // Holding 200 ms runs 13 steps, 130 px, but the jet stops at the limit: 1675 at the
        // bottom, 5 at the top, 15 at the left and 885 at the right.
        hold(R.id.down_fab, 200);
        assertAt(240, 1675, R.id.jet_iv);
        placeJet(240, 55);
        hold(R.id.up_fab, 200);
        assertAt(240, 5, R.id.jet_iv);
        placeJet(65, 5);
        hold(R.id.back_fab, 200);
        assertAt(15, 5, R.id.jet_iv);
        placeJet(855, 5);
        hold(R.id.forward_fab, 200);
        assertAt(885, 5, R.id.jet_iv);
    }

    @Test
    public void birdsAppearFlyLeftAndScoreWhenTheyLeave() {
        start();
        run(116);
        placeJet(240, 5);
        View bird = birds().get(0);
        int[] first = at(bird);
        assertEquals(780, first[0]);
        assertTrue(first[1] >= 820 && first[1] < 1620);
        run(300);
        assertEquals(first[1], at(bird)[1]);
        // Birds fly level and leftward in whole 10 px steps.
        assertTrue(at(bird)[0] < 780 && at(bird)[0] % 10 == 0);
        run(1500);
        // A bird that leaves the screen unhit scores one and is removed; a new one follows within
        // about 200 ms.
        assertEquals("score: 1", score());
        assertTrue(birds().isEmpty());
        run(200);
        assertEquals(1, birds().size());
    }

    @Test
    public void hitEndsGameStoresNewHighScoreAndReturnsHome() throws Exception {
        start();
        run(116);
        placeJet(240, 5);
        run(2000);
        assertEquals("score: 1", score());
        int[] bird = at(birds().get(0));
        // The jet goes 80 px left of the bird at its height, so the next steps bring them into
        // contact.
        placeJet(bird[0] - 80, bird[1]);
        run(250);

        // A hit clears the layout, shows the new-high-score toast, stores "1", stops the engine
        // and starts the second sound.
        assertEquals(0, ((AbsoluteLayout) game.findViewById(R.id.absolute_layout)).getChildCount());
        assertEquals("Congratulations:- New High Score :D", ShadowToast.getTextOfLatestToast());
        assertEquals("1", new DatabaseAdapter(game).get_high_score());
        assertFalse(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());

        // About 300 ms after the hit the game finishes and opens home, which shows the stored high
        // score.
        run(300);
        Intent home = shadowOf(game).getNextStartedActivity();
        assertTrue(game.isFinishing());
        HomeScreenActivity back = Robolectric.buildActivity(HomeScreenActivity.class, home).setup().get();
        assertEquals("High Score: 1", ((TextView) back.findViewById(R.id.high_score_tv)).getText().toString());
    }

    @Test
    public void birdIsCheckedEveryStepUntilItsFilledPixelsHitTheJet() {
        start();
        run(116);
        placeJet(240, 5);
        run(200); // past the bird's first check
        int[] bird = at(birds().get(0));
        placeJet(bird[0] - 400, bird[1] + 65); // the bird's lower edge will graze the jet's thin upper side
        run(1000);
        assertEquals(0, ((AbsoluteLayout) game.findViewById(R.id.absolute_layout)).getChildCount());
    }

    @Test
    public void hitWithoutHigherScoreKeepsHighScoreAndIsSilentWithSoundOff() {
        start(R.id.sound_btn);
        run(116);
        int[] bird = at(birds().get(0));
        // No bird has left yet, so the score is 0 when the jet is hit straight away.
        placeJet(bird[0] - 80, bird[1]);
        run(250);

        assertEquals(0, ((AbsoluteLayout) game.findViewById(R.id.absolute_layout)).getChildCount());
        assertNull(ShadowToast.getLatestToast());
        // A score of 0 does not beat the stored 0, so there is no toast and no new value; with
        // sound off neither player plays.
        assertEquals("0", new DatabaseAdapter(game).get_high_score());
        assertFalse(players.get(0).isPlaying());
        assertFalse(players.get(1).isPlaying());
    }

    @Test
    public void backReturnsHomeAndLeavingEndsGame() throws Exception {
        start();
        run(200);
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals(new ComponentName(game, HomeScreenActivity.class), shadowOf(game).getNextStartedActivity().getComponent());

        start();
        run(200);
        // players still holds the first game's players, so this game's engine is taken from the
        // end of the list.
        MediaPlayer engine = players.get(players.size() - 1);
        assertTrue(playing(engine));
        controller.pause();
        assertTrue(game.isFinishing());
        assertFalse(engine.isPlaying());
        List<View> birds = birds();
        View background = game.findViewById(R.id.background_one);
        float scrolled = background.getTranslationX();
        // 2500 ms is more than the 1.9 s a bird needed to cross and score earlier, so an equal
        // list and unchanged scroll show the game's timers have stopped.
        run(2500);
        assertEquals(birds, birds()); // no bird is added, moved off or scored after leaving
        assertEquals(scrolled, background.getTranslationX(), 0f);
    }

    @Test
    public void pixelCollisionNeedsFilledPixelsOnBothSides() {
        View one = bird(), two = bird();
        // Each view is passed with its x, y; two 60 × 40 birds offset 30 px overlap by 30 × 40,
        // which holds filled pixels of both.
        assertTrue(MainActivity.isCollisionDetected(one, 0, 0, two, 30, 0));
        assertFalse(MainActivity.isCollisionDetected(bird(), 0, 0, bird(), 50, 30)); // only empty corners overlap
        assertFalse(MainActivity.isCollisionDetected(bird(), 0, 0, bird(), 100, 0));
    }

    private static View bird() {
        // A bird view outside any layout, sized 60 × 40 by absolute params at 0, 0.
        ImageView bird = new ImageView(RuntimeEnvironment.getApplication());
        bird.setImageResource(R.drawable.bird);
        bird.setLayoutParams(new AbsoluteLayout.LayoutParams(60, 40, 0, 0));
        return bird;
    }
}
