/*
 * Runs the full-screen home menu. It shows the saved difficulty, sound option and high score from
 * DatabaseAdapter, lets the player cycle difficulty and toggle sound, and starts the game or ends
 * the app. onCreate wires things in a fixed order: view lookup comes first because set_values and
 * the listeners use those fields, then stored values, the scrolling background, click handlers and
 * ads. Each setting change is written to the database at once and the button is repainted to
 * match. An interstitial ad is kept loading, shown before some actions when ready, and reloaded
 * after each close.
 */
package com.melbetor.yalmazhasanbutt.fighterjet;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HomeScreenActivity extends AppCompatActivity {

    private DatabaseAdapter databaseAdapter;
    private Button close_btn,difficulty_btn,sound_btn,start_btn;
    private TextView highScore_tv;
    private AdView banner_adView;
    private InterstitialAd  mInterstitialAd;

    private FloatingActionButton rate_fab;
    private ValueAnimator mAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and the flag makes the window
        // cover the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        initialize_variables();

        set_values();

        make_background_moving();

        on_click_workings();

        show_banner_ad();

        load_interstitial_ad();


    }

    /**
     * Must run before the other setup steps, since they all read the fields assigned here.
     */
    private void initialize_variables(){
        databaseAdapter = new DatabaseAdapter(this);

        close_btn = findViewById(R.id.close_btn);
        difficulty_btn = findViewById(R.id.difficulty_btn);
        sound_btn = findViewById(R.id.sound_btn);
        start_btn = findViewById(R.id.start_btn);

        highScore_tv = findViewById(R.id.high_score_tv);

        banner_adView  = findViewById(R.id.banner_adview);

        rate_fab = findViewById(R.id.rate_fab);

    }

    private void set_values(){


        // On first launch the three defaults are written and the widgets keep their layout text.
        // Only later launches read the values back and paint the buttons and score.
        if (databaseAdapter.empty_db()){

            databaseAdapter.save_difficulty_level("Easy");

            databaseAdapter.save_sound_option("on");

            databaseAdapter.save_high_score("0");


        }else{

            String difficulty_level = databaseAdapter.get_difficulty_level();

            String sound_option = databaseAdapter.get_sound_option();

            String high_score = databaseAdapter.get_high_score();

            difficulty_btn.setText("Level: " + difficulty_level);
            // Colour code: easy is black, medium is blue, and any other stored value is red,
            // matching the labels the difficulty button sets.
            if(difficulty_level.equalsIgnoreCase("easy")){
                difficulty_btn.setTextColor(Color.BLACK);
            }else if(difficulty_level.equalsIgnoreCase("medium")){
                difficulty_btn.setTextColor(Color.BLUE);
            }else{
                difficulty_btn.setTextColor(Color.RED);
            }

            sound_btn.setText("Sound: " + sound_option);
            if(sound_option.equalsIgnoreCase("on")){
                sound_btn.setTextColor(Color.BLACK);
            }else{
                sound_btn.setTextColor(Color.RED);
            }

            highScore_tv.setText("High Score: "+ high_score);

        }

    }

    private void on_click_workings(){
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // The ad is shown only if one has finished loading; the game starts either way.
                // finish removes the home screen from the back stack.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                Intent startGameIntent = new Intent(HomeScreenActivity.this,MainActivity.class);
                startActivity(startGameIntent);
                finish();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // Ends the whole process at once, not only this activity.
                System.exit(0);
            }
        });

        sound_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                // Reads the stored value rather than the button text; any value other than on
                // switches to on.
                if(databaseAdapter.get_sound_option().equalsIgnoreCase("on")){
                    databaseAdapter.save_sound_option("off");
                    sound_btn.setText("Sound: Off");
                    sound_btn.setTextColor(Color.RED);
                }else{
                    databaseAdapter.save_sound_option("on");
                    sound_btn.setText("Sound: On");
                    sound_btn.setTextColor(Color.BLACK);
                }
            }
        });

        difficulty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                String difficulty_level = databaseAdapter.get_difficulty_level();

                // Cycles easy, medium, pro and back to easy. Comparison ignores case, so the
                // seeded Easy counts as easy, and any unrecognised value restarts at easy. The ad
                // is offered on the easy-to-medium step and the return to easy, not on medium to
                // pro.
                if(difficulty_level.equalsIgnoreCase("easy")){
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                    databaseAdapter.save_difficulty_level("medium");
                    difficulty_btn.setText("Level: Medium");
                    difficulty_btn.setTextColor(Color.BLUE);
                }else if(difficulty_level.equalsIgnoreCase("medium")){
                    databaseAdapter.save_difficulty_level("pro");
                    difficulty_btn.setText("Level: Pro");
                    difficulty_btn.setTextColor(Color.RED);
                }else {
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                    databaseAdapter.save_difficulty_level("easy");
                    difficulty_btn.setText("Level: Easy");
                    difficulty_btn.setTextColor(Color.BLACK);
                }

            }
        });

        // Acts only on the press (ACTION_DOWN), so a tap's down and up open the store once.
        // Returning false leaves the event unconsumed.
        rate_fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrate();
                    rate_app();
                }
                return false;
            }
        });
    }

    private void make_background_moving() {

        final ImageView backgroundOne = findViewById(R.id.home_background_one);
        final ImageView backgroundTwo = findViewById(R.id.home_background_two);

        // Progress falls from 1 to 0 every 30 s and repeats until onDestroy. With a width of 1080
        // and progress 0.5, the first image sits at 540 and the second at -540, so the second always
        // stays one width to the left of the first.
        mAnimator = ValueAnimator.ofFloat(1f, 0f);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(30000L);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Width is read on every frame, so it follows layout changes. Before layout it is
                // zero and both images stay at their resting place.
                final float width = backgroundOne.getWidth();
                final float translationX = width * progress;

                backgroundOne.setTranslationX(translationX);
                backgroundTwo.setTranslationX(translationX - width);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The endless background animation would otherwise keep the closed screen alive.
        mAnimator.cancel();
    }

    /**
     * Gives a 15 ms buzz on each tap. API 26 and later take a VibrationEffect, while older
     * versions take the duration directly.
     */
    protected void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(15);
        }
    }

    private void show_banner_ad(){
        AdRequest banner_adRequest = new AdRequest.Builder().build();
        banner_adView.loadAd(banner_adRequest);
    }

    /**
     * Builds a new ad object on every call and replaces the field, so the click handlers always
     * check the most recent one.
     */
    private void load_interstitial_ad(){
        mInterstitialAd = new InterstitialAd(HomeScreenActivity.this);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_AD_ID));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // Reloading in onAdClosed starts loading a fresh ad as soon as a shown one is dismissed;
        // the other callbacks do nothing.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                load_interstitial_ad();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }


    /**
     * Tries the store app's scheme first. If no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same listing opens as a web page instead.
     */
    public void rate_app() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException anfe) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        // Appends this app's package name as the id query, so both forms open this app's own
        // listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // No history keeps the store screen out of the back stack once left, and new document with
        // multiple task opens it as its own entry in recent apps.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }


}
