/*
 * Runs one round of a side-scrolling game in which the player holds four buttons to fly a jet
 * while birds spawn near the right edge and slide left. onCreate reads the sound and difficulty
 * settings from DatabaseAdapter, then sets up views, screen size, default positions, the scrolling
 * background and the bird spawner, in that order. Each bird gets its own movement loop and
 * collision loop, all posted on add_bird_handler. A bird that passes the left edge scores a point,
 * and a bird that overlaps the jet in both bounding box and non-empty pixels ends the game. Game
 * over stores a new high score, plays a crash sound when enabled and returns to HomeScreenActivity
 * through restart_game.
 */
package com.melbetor.yalmazhasanbutt.fighterjet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {

    private AbsoluteLayout absoluteLayout;
    private FloatingActionButton back_fab, forward_fab, up_fab, down_fab;
    private Rect jet_rect;
    /**
     * Last jet position read by get_jet_location, in screen coordinates; all four button loops and
     * each collision check share it, and each refreshes it right before reading it.
     */
    private int[] posXY = new int[2];
    /**
     * bird_flying_speed is the delay in milliseconds between 10-pixel bird steps, so a smaller
     * value flies faster; bird_creation_gap is the delay in milliseconds between new birds.
     */
    private int bird_flying_speed = 0, bird_creation_gap = 0, score, screen_width, screen_height;
    private Handler add_bird_handler;
    private Runnable add_bird_runnable;
    private GifImageView jet_iv;
    private MediaPlayer jet_player;
    /**
     * Both strings come from DatabaseAdapter and are compared case-insensitively; sound plays only
     * when isSoundEnabled equals "on".
     */
    private String isSoundEnabled = null,difficulty;
    private TextView score_tv;
    /**
     * One-shot guard so restart_game opens the home screen at most once, even when game over and
     * the back button both call it.
     */
    private Boolean restart_check=true;
    private ValueAnimator backgroundAnimator;

    private DatabaseAdapter databaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //for hiding status bar and also removing title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // The order matters: initialize_variables sets difficulty, which make_background_moving
        // reads, and the screen size must be known before the delayed runnables of
        // set_default_locations and add_birds run.
        initialize_variables();
        onClick_workings();
        get_screen_dimensions();
        set_default_locations();
        make_background_moving();
        add_birds();

    }

    /**
     * Loads settings and looks up views; difficulty must not be null, since equalsIgnoreCase is
     * called on it, and any value other than easy or medium falls to the fastest setting.
     */
    private void initialize_variables() {

        databaseAdapter = new DatabaseAdapter(MainActivity.this);

        isSoundEnabled = databaseAdapter.get_sound_option();
        difficulty = databaseAdapter.get_difficulty_level();

        // Example: easy gives a 10-pixel bird step every 5 ms and a new bird every 2000 ms, while
        // the final branch steps every 3 ms and spawns every 1000 ms.
        if(difficulty.equalsIgnoreCase("easy")){

            bird_flying_speed = 5;
            bird_creation_gap = 2000;
        }
        else if(difficulty.equalsIgnoreCase("medium")){

            bird_flying_speed = 4;
            bird_creation_gap = 1500;
        }
        else{

            bird_flying_speed = 3;
            bird_creation_gap = 1000;
        }

        score = 0;
        absoluteLayout = findViewById(R.id.absolute_layout);
        jet_iv = findViewById(R.id.jet_iv);
        jet_rect = new Rect();
        back_fab = findViewById(R.id.back_fab);
        forward_fab = findViewById(R.id.forward_fab);
        up_fab = findViewById(R.id.up_fab);
        down_fab = findViewById(R.id.down_fab);
        // Created once per game; play_jet_sound starts it only if sound is on, and game_over or
        // onPause stop it.
        jet_player = MediaPlayer.create(MainActivity.this, R.raw.jet_engine);

        score_tv = findViewById(R.id.score_tv);
    }

    /**
     * Gives each arrow button the same hold-to-repeat scheme: ACTION_DOWN vibrates and posts a
     * movement runnable after 10 ms, the runnable reposts itself every 10 ms, and ACTION_UP
     * removes it. Each listener keeps its own Handler, whose null or non-null state marks whether
     * a loop is running, so a second ACTION_DOWN cannot start a duplicate loop.
     */
    private void onClick_workings() {

        back_fab.setOnTouchListener(new View.OnTouchListener() {

            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getAction is compared without masking, so only the plain down and up actions are
                // handled here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        vibrate();
                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 10);
                        break;
                    case MotionEvent.ACTION_UP:

                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }

                // Returning false passes the event on to the button's own onTouchEvent.
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {

                    // Refreshes posXY before moving, so each step starts from where the jet is
                    // now.
                    get_jet_location();
                    // At an x below 20 this loop stops rescheduling itself instead of idling at
                    // the limit; moving resumes on the next press after release.
                    if (posXY[0] >= 20) {
                        // The screen position read here is written back as a layout position, so
                        // the two agree only while the layout's top-left corner sits at the screen
                        // origin.
                        set_jet_location(posXY[0] - 10, posXY[1]);
                        mHandler.postDelayed(this, 10);
                    }
                }
            };
        });

        forward_fab.setOnTouchListener(new View.OnTouchListener() {

            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        vibrate();
                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 10);
                        break;
                    case MotionEvent.ACTION_UP:

                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }

                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {

                    get_jet_location();
                    // Moves right only while x is at most screen_width - 200; on a 1080-pixel-wide
                    // screen the last step starts at 880 and ends at 890. At the limit the loop
                    // keeps polling every 10 ms.
                    if (posXY[0] <= (screen_width - 200))
                        set_jet_location(posXY[0] + 10, posXY[1]);
                    mHandler.postDelayed(this, 10);
                }
            };
        });

        up_fab.setOnTouchListener(new View.OnTouchListener() {

            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        vibrate();
                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 10);
                        break;
                    case MotionEvent.ACTION_UP:

                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }

                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {

                    get_jet_location();
                    // Moves up only while y is at least 10, so the jet stops with y between 0 and
                    // 9.
                    if (posXY[1] >= 10)
                        set_jet_location(posXY[0], posXY[1] - 10);
                    mHandler.postDelayed(this, 10);
                }
            };
        });

        down_fab.setOnTouchListener(new View.OnTouchListener() {

            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        vibrate();
                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 10);
                        break;
                    case MotionEvent.ACTION_UP:

                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }

                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {

                    get_jet_location();
                    // Moves down only while y is at most screen_height - 250; for a height of 1920
                    // the jet ends no lower than 1680.
                    if (posXY[1] <= (screen_height - 250))
                        set_jet_location(posXY[0], posXY[1] + 10);
                    mHandler.postDelayed(this, 10);
                }
            };
        });

    }

    private void get_jet_location() {

        jet_iv.getLocationOnScreen(posXY);
    }

    /**
     * Repositions the jet by replacing its layout params with its current size, which relies on
     * the jet already being laid out, since getWidth and getHeight are zero before that.
     */
    private void set_jet_location(int locX, int locY) {

        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(jet_iv.getWidth(), jet_iv.getHeight(), locX, locY);
        jet_iv.setLayoutParams(params);
    }

    /**
     * Starts the spawner: the runnable adds one bird, starts its move and collision loops, then
     * reposts itself. The Random is created once and shared by every spawn.
     */
    private void add_birds() {

        final Random random = new Random();

        add_bird_handler = new Handler();

        add_bird_runnable = new Runnable() {
            @Override
            public void run() {

                //Randomizing the y coordinates of birds
                int randomY = random.nextInt((screen_height - 300) - (screen_height - 1100)) + (screen_height - 1100);

                //making the layout params with randomized y coordinate for birds
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(jet_iv.getWidth() - 10, jet_iv.getHeight() - 10, screen_width - 300, randomY);

                //adding the bird to screen
                GifImageView bird_iv = new GifImageView(MainActivity.this);
                // The random range always spans 800 pixels, from screen_height - 1100 up to
                // screen_height - 300 exclusive; a height of 1920 gives a y from 820 to 1619. Each
                // bird starts at x = screen_width - 300 and is 10 pixels smaller than the jet in
                // each direction.
                bird_iv.setBackgroundResource(R.drawable.bird);
                bird_iv.setLayoutParams(params);
                // The bird must be in the layout before its loops start, since
                // check_bird_collision treats a missing parent as the end of that bird.
                absoluteLayout.addView(bird_iv);

                //moving newly created bird
                move_bird(bird_iv);

                //check for any collision
                check_bird_collision(bird_iv);

                // The next bird is scheduled after the difficulty's gap. This chain stops when a
                // collision removes add_bird_runnable or onPause clears add_bird_handler.
                add_bird_handler.postDelayed(this, bird_creation_gap);
            }
        };

        // The first bird appears 100 ms after onCreate, and later birds follow every
        // bird_creation_gap milliseconds.
        add_bird_handler.postDelayed(add_bird_runnable, 100);
    }

    /**
     * Slides one bird left by 10 pixels every bird_flying_speed milliseconds, starting 100 ms
     * after it is added.
     */
    private void move_bird(final GifImageView bird_iv) {

        // Starts as 0,0, which passes the first range test; after that it holds the position read
        // at the previous step.
        final int[] XY_birds = new int[2];

        // Bird loops run on add_bird_handler so that onPause can clear them all.
        add_bird_handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The test uses the position from the previous step, so the bird is removed on the
                // first step after its x has dropped below -200.
                if (XY_birds[0] >= -200) {

                    bird_iv.getLocationOnScreen(XY_birds);
                    // Each step reads the screen position and writes x - 10 as the new layout
                    // position, sized to the jet's full width and height.
                    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(jet_iv.getWidth(), jet_iv.getHeight(), (XY_birds[0] - 10), XY_birds[1]);
                    bird_iv.setLayoutParams(params);
                    add_bird_handler.postDelayed(this, bird_flying_speed);
                } else {

                    // Escaping past the left edge is what scores: each bird that gets beyond x =
                    // -200 adds one point.
                    score++;
                    score_tv.setText("score: " + score);
                    // Not reposting in this branch ends this bird's movement loop, and detaching
                    // the view also ends its collision loop at the parent check.
                    absoluteLayout.removeView(bird_iv);
                    absoluteLayout.invalidate();
                    add_bird_handler.removeCallbacksAndMessages(this);
                    System.gc();
                }
            }
        }, 100);

    }

    /**
     * Polls one bird for a hit with the jet, first 200 ms after the bird is added and then every
     * bird_flying_speed milliseconds.
     */
    private void check_bird_collision(final GifImageView bird_iv) {

        final int[] XY_birds = new int[2];

        add_bird_handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The check repeats at every bird step until a hit, and ends once the bird has
                // left the layout (scored, or cleared at game over).
                if (bird_iv.getParent() == null) return;

                // Refreshes posXY so the pixel test below uses the jet's current position.
                get_jet_location();

                bird_iv.getLocationOnScreen(XY_birds);

                // The cheap hit-rectangle test runs first, and only an overlap leads to the
                // costlier pixel test, which ignores empty corners of the images.
                if (isCollisionDetected(jet_iv, bird_iv)) {

                    // Both positions are screen coordinates, so the two bitmaps are compared in
                    // one shared frame.
                    if (isCollisionDetected(jet_iv, posXY[0], posXY[1], bird_iv, XY_birds[0], XY_birds[1])) {

                        // On a hit the bird is removed and game_over runs, and removing
                        // add_bird_runnable stops further spawning.
                        absoluteLayout.removeView(bird_iv);
                        game_over();

                        add_bird_handler.removeCallbacks(this);
                        add_bird_handler.removeCallbacks(add_bird_runnable);

                        // Clears the whole layout, jet and buttons included; every other bird is
                        // detached too, so each of their collision loops returns at the parent
                        // check.
                        absoluteLayout.removeAllViews();

                    } else
                        add_bird_handler.postDelayed(this, bird_flying_speed);

                } else
                    add_bird_handler.postDelayed(this, bird_flying_speed);
            }
        }, 200);
    }

    /**
     * Ends the round: updates the high score, stops the engine, plays the crash sound when enabled
     * and goes home after 300 ms.
     */
    private void game_over() {

        // The stored high score must parse as a decimal int, or parseInt throws
        // NumberFormatException; only a strictly greater score replaces it, so a tie is not saved.
        if (Integer.parseInt(databaseAdapter.get_high_score()) < score) {
            databaseAdapter.save_high_score("" + score);
            Toast.makeText(MainActivity.this, "Congratulations:- New High Score :D", Toast.LENGTH_LONG).show();
        }

       jet_player.stop();

        // The crash player is created even with sound off but is started only when isSoundEnabled
        // is "on".
        final MediaPlayer crash_player = MediaPlayer.create(MainActivity.this, R.raw.crash_audio);

        if (isSoundEnabled.equalsIgnoreCase("on"))
            crash_player.start();

        // This Handler is separate from add_bird_handler, so onPause does not cancel it;
        // restart_check keeps the home screen from opening twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                restart_game();
            }
        },300);
    }

    /**
     * Gives a 10 ms buzz on each button press: API 26 and above use VibrationEffect, and older
     * versions use the millisecond overload.
     */
    protected void vibrate() {

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            v.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {

            v.vibrate(10);
        }
    }

    /**
     * Reads the full display size in pixels; every bound and default position in this class is
     * derived from these two values.
     */
    private void get_screen_dimensions() {

        screen_width = getResources().getDisplayMetrics().widthPixels;
        screen_height = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Scrolls two background images together without end: the animator runs from 1 to 0, and each
     * update shifts backgroundOne by width times the value and keeps backgroundTwo exactly one
     * width to its left.
     */
    private void make_background_moving() {

        final ImageView backgroundOne = findViewById(R.id.background_one);
        final ImageView backgroundTwo = findViewById(R.id.background_two);

        backgroundAnimator = ValueAnimator.ofFloat(1f,0f);
        backgroundAnimator.setRepeatCount(ValueAnimator.INFINITE);
        backgroundAnimator.setInterpolator(new LinearInterpolator());

        // Loop durations are 10 s for easy, 5 s for medium and 3 s otherwise, following the same
        // difficulty split as the bird settings.
        if(difficulty.equalsIgnoreCase("easy"))
            backgroundAnimator.setDuration(10000L);
        else if(difficulty.equalsIgnoreCase("medium"))
            backgroundAnimator.setDuration(5000L);
        else
            backgroundAnimator.setDuration(3000L);


        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                final float progress = (float) animation.getAnimatedValue();//shows the fraction of translation

                final float width = backgroundOne.getWidth();
                // Example: a width of 1080 and a value of 0.25 give 270 for backgroundOne and -810
                // for backgroundTwo. At the end of a cycle backgroundOne sits at 0, and on repeat
                // it jumps back to 1080 while backgroundTwo jumps to 0.
                final float translationX = (width * progress);//calculate the exact units to translate
                backgroundOne.setTranslationX(translationX);

                backgroundTwo.setTranslationX(translationX - width);
            }
        });

        backgroundAnimator.start();

    }

    /**
     * Starts the looping engine sound from a new thread; MediaPlayer.create has already returned
     * jet_player prepared, so start needs no prepare call.
     */
    private void play_jet_sound() {

        new Thread(){

            @Override
            public void run() {
                jet_player.setLooping(true);
                jet_player.start();
            }
        }.start();


    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen ends the game, because the activity finishes instead of pausing.
        // The bird loops and the background animation stop with it.
        jet_player.stop();
        // A null token removes every pending runnable and message on this handler, whatever posted
        // it.
        add_bird_handler.removeCallbacksAndMessages(null);
        backgroundAnimator.cancel();

        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed finishes the activity, and restart_game then opens the home screen,
        // at most once because of restart_check.
        restart_game();
    }

    /**
     * Opens HomeScreenActivity and finishes this one; once restart_check is false, later calls do
     * nothing.
     */
    private void restart_game(){

        if(restart_check){

            restart_check = false;
            startActivity(new Intent(MainActivity.this,HomeScreenActivity.class));

            finish();
        }
    }

    //NOTE the view need to be already laid out! {@link View#isLaidOut()}
    public static boolean isCollisionDetected(View aView1, View aView2) {

        // Hit rectangles are in each view's parent coordinates, so the result is meaningful only
        // for views with the same parent, as the jet and the birds share absoluteLayout.
        if (null == aView1 || null == aView2)
            throw new IllegalArgumentException("Views mut be not null");

        final Rect hitRect1 = new Rect();
        aView1.getHitRect(hitRect1);

        final Rect hitRect2 = new Rect();
        aView2.getHitRect(hitRect2);

        // using native rects collision
        return Rect.intersects(hitRect1, hitRect2);
    }

    /**
     * Pixel-accurate test: each view is drawn into its own bitmap placed at the given left and
     * top, and a hit is any point in the overlap where both bitmaps have a non-zero pixel.
     */
    public static boolean isCollisionDetected(View aView1, int leftBound1, int topBound1, View aView2, int leftBound2, int topBound2) {

    /*
     * The background of the views should be Transparent so that we can detect collision just by calculating pixel in intersections
     * Getting bitmaps of the views
     */
        final Bitmap bitmap1 = getViewBitmap(aView1);
        final Bitmap bitmap2 = getViewBitmap(aView2);

        if (null == bitmap1 || null == bitmap2)
            throw new IllegalArgumentException("bitmaps cannot be null");

        // Bounds of view1
        final Rect bounds1 = new Rect(leftBound1, topBound1, leftBound1 + bitmap1.getWidth(), topBound1 + bitmap1.getHeight());

        // Bounds of view2
        final Rect bounds2 = new Rect(leftBound2, topBound2, leftBound2 + bitmap2.getWidth(), topBound2 + bitmap2.getHeight());

        // Boxes that do not intersect return false without scanning any pixels.
        if (Rect.intersects(bounds1, bounds2)) {

            // creating a new Rectangle representing the common (intersect) part of this
            // rectangles
            final Rect collisionBounds = getCollisionBounds(bounds1, bounds2);

            // top-left x,y
            for (int i = collisionBounds.left; i < collisionBounds.right; i++) {

                // Cost grows with the overlap area at one getPixel pair per point; a 50 by 40
                // overlap means up to 2000 pairs.
                for (int j = collisionBounds.top; j < collisionBounds.bottom; j++) {

                    // Subtracting each left and top turns a shared coordinate into that bitmap's
                    // own coordinates, which stay inside it because the overlap lies within both
                    // bounds.
                    final int bitmap1Pixel = bitmap1.getPixel(i - leftBound1, j - topBound1);
                    final int bitmap2Pixel = bitmap2.getPixel(i - leftBound2, j - topBound2);

                    if (isFilled(bitmap1Pixel) && isFilled(bitmap2Pixel)) {

                        // Both bitmaps are made fresh on each call and are recycled on both return
                        // paths.
                        bitmap1.recycle();
                        bitmap2.recycle();

                        return true;
                    }
                }
            }
        }

        bitmap1.recycle();
        bitmap2.recycle();

        return false;
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap sized by its layout params, so that width and
     * height must be positive or createBitmap throws IllegalArgumentException. A view that has not
     * been measured is measured unspecified and laid out at 0,0 first; any other view is laid out
     * again in place before drawing.
     */
    private static Bitmap getViewBitmap(View aView) {

        if (aView.getMeasuredHeight() <= 0) {

            final int specSize = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);

            aView.measure(specSize, specSize);

            final Bitmap bitmap = Bitmap.createBitmap(aView.getLayoutParams().width, aView.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            aView.layout(0, 0, aView.getMeasuredWidth(), aView.getMeasuredHeight());
            aView.draw(canvas);

            return bitmap;
        } else {
            final Bitmap bitmap = Bitmap.createBitmap(aView.getLayoutParams().width, aView.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            aView.layout(aView.getLeft(), aView.getTop(), aView.getRight(), aView.getBottom());
            aView.draw(canvas);

            return bitmap;
        }
    }

    // Creates a Rectangle based on the collision bounds
    private static Rect getCollisionBounds(Rect aRect1, Rect aRect2) {
        // Keeps only the larger test for the left
        final int left = Math.max(aRect1.left, aRect2.left);

        // Keeps only the small test for the right
        final int right = Math.min(aRect1.right, aRect2.right);

        // Keeps only the larger test for the top
        final int top = Math.max(aRect1.top, aRect2.top);

        // Keeps only the smaller test for the bottom
        final int bottom = Math.min(aRect1.bottom, aRect2.bottom);

        // Example: (0,0,100,100) and (60,40,160,140) give (60,40,100,100), the shared region.
        return new Rect(left, top, right, bottom);
    }

    /*
     * Check if the pixel is filled or not
     */

    private static boolean isFilled(int pixel) {

        // A new ARGB_8888 bitmap starts with every pixel zero, so only what the view drew counts;
        // any non-zero value, even one with zero alpha, counts as filled.
        return pixel != 0;
    }

    /**
     * Delayed 100 ms so that the sizes read below come from views that have been laid out, since a
     * zero size would collapse a view. Pins the score, the four buttons and the jet at fixed pixel
     * offsets from the screen edges.
     */
    private void set_default_locations(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                AbsoluteLayout.LayoutParams score_params = new AbsoluteLayout.LayoutParams(score_tv.getWidth(), score_tv.getHeight(), 20, 20);
                AbsoluteLayout.LayoutParams back_fab_params = new AbsoluteLayout.LayoutParams(back_fab.getWidth(), back_fab.getHeight(), 20, screen_height - 200);
                AbsoluteLayout.LayoutParams forward_fab_params = new AbsoluteLayout.LayoutParams(forward_fab.getWidth(), forward_fab.getHeight(), 175, screen_height - 200);
                // Both vertical buttons share an x of screen_width - 80 - the up button's width
                // and sit 155 pixels apart; width 1080, height 1920 and a 150-pixel button give x
                // 850 with y 1600 and 1755.
                AbsoluteLayout.LayoutParams up_fab_params = new AbsoluteLayout.LayoutParams(up_fab.getWidth(), up_fab.getHeight(), screen_width - 80 - up_fab.getWidth(), screen_height - 320);
                AbsoluteLayout.LayoutParams down_fab_params = new AbsoluteLayout.LayoutParams(down_fab.getWidth(), down_fab.getHeight(), screen_width - 80 - up_fab.getWidth(), screen_height - 165);

                jet_iv.getHitRect(jet_rect);
                //setting default location of jet in the screen
                set_jet_location((screen_width / 2) - 300, (screen_height / 2) - 50);

                // The jet has just been placed at (width / 2 - 300, height / 2 - 50), which is
                // 240, 910 on a 1080 by 1920 screen.
                score_tv.setLayoutParams(score_params);
                up_fab.setLayoutParams(up_fab_params);
                down_fab.setLayoutParams(down_fab_params);
                back_fab.setLayoutParams(back_fab_params);
                forward_fab.setLayoutParams(forward_fab_params);

                // The engine sound starts only here, after the layout positions are set.
                if (isSoundEnabled.equalsIgnoreCase("on"))
                    play_jet_sound();
            }
        },100);
    }
}
