/*
 * Checks that a DatabaseAdapter reads empty strings before anything is saved, and that after each
 * setting is saved twice a second adapter over the same application reads back the value saved
 * last.
 */
package com.melbetor.yalmazhasanbutt.fighterjet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    @Test
    public void emptyUntilSavedThenLastRowWinsAcrossInstances() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        assertTrue(db.empty_db());
        assertEquals("", db.get_difficulty_level());
        assertEquals("", db.get_high_score());

        db.save_difficulty_level("easy");
        // Saving each value twice, here and below, lets the reads tell the latest save from the
        // first.
        db.save_difficulty_level("pro");
        db.save_sound_option("on");
        db.save_sound_option("off");
        db.save_high_score("3");
        db.save_high_score("12");

        // A fresh adapter shows the values come from storage, not from fields of the adapter that
        // wrote them.
        DatabaseAdapter restarted = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        assertFalse(restarted.empty_db());
        assertEquals("pro", restarted.get_difficulty_level());
        assertEquals("off", restarted.get_sound_option());
        assertEquals("12", restarted.get_high_score());
    }
}
