package com.melbetor.yalmazhasanbutt.fighterjet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melbetor.yalmazhasanbutt.fighterjet");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, launcher).setup().get();
        assertEquals("Level: Easy", ((Button) home.findViewById(R.id.difficulty_btn)).getText().toString());
        assertEquals("High Score: 0", ((TextView) home.findViewById(R.id.high_score_tv)).getText().toString());
    }
}
