/*
 * Keeps three game settings (the difficulty level, the sound option and the high score) in a local
 * SQLite database, each in its own one-column text table. The inner helper creates the tables on
 * first open and drops and rebuilds them when the schema version rises. Every public method gets a
 * handle through the shared helper, runs one insert or one full-table query, and closes the handle
 * before returning, so calls may come in any order. Saves append rows rather than replacing them,
 * and reads return the value of the last row the query yields.
 */
package com.melbetor.yalmazhasanbutt.fighterjet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAdapter {

    /**
     * Single helper shared by all methods; the database file and tables are created the first time
     * any method asks it for a readable or writable handle.
     */
    DatabaseHelper db_helper;

    DatabaseAdapter(Context context){
        db_helper  = new DatabaseHelper(context);
    }

    /**
     * Defines the schema: three tables, each with one non-null text column and no key, so a table
     * can hold any number of rows.
     */
    class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "fighter_jet_db";
        /**
         * Raising this number makes the next open run onUpgrade, which wipes every stored setting
         * and the high score.
         */
        private static final int DATABASE_VERSION = 1; //The VERSION Of The Database;

        private static final String DIFFICULTY_TABLE_NAME = "difficulty_table";
        private static final String DIFFICULTY_LEVEL = "difficulty_level";

        private static final String SOUND_TABLE_NAME = "sound_table";
        private static final String SOUND_ENABLED = "sound_enabled";

        private static final String HIGH_SCORE_TABLE_NAME = "high_score_table";
        private static final String HIGH_SCORE = "high_score";


        /**
         * SQLite does not enforce the declared VARCHAR lengths, so they only document the expected
         * size of each value.
         */
        private static final String query_create_difficultyTable = "CREATE table if not exists " + DIFFICULTY_TABLE_NAME + " (" + DIFFICULTY_LEVEL + " VARCHAR(15) not null);";
        private static final String query_create_soundTable = "CREATE table if not exists " + SOUND_TABLE_NAME + " (" + SOUND_ENABLED + " VARCHAR(4) not null );";
        /**
         * The high score is kept as text, not as a number, and is read back as a string.
         */
        private static final String query_create_highScoreTable = "CREATE table if not exists " + HIGH_SCORE_TABLE_NAME + " (" + HIGH_SCORE + " VARCHAR(7) not null );";

        private static final String query_drop = "DROP TABLE IF EXISTS ";

        private Context context;

        DatabaseHelper(Context context){
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Any exception from these statements is printed and swallowed, so onCreate returns
            // normally even if a table was not made.
            try {
                db.execSQL("PRAGMA foreign_keys = ON;");

                db.execSQL(query_create_difficultyTable);

                db.execSQL(query_create_soundTable);

                db.execSQL(query_create_highScoreTable);

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            db.execSQL("PRAGMA foreign_keys = ON;");

            // Drops all three tables, losing their saved rows, then rebuilds the empty schema
            // through onCreate.
            db.execSQL(query_drop + " " + DIFFICULTY_TABLE_NAME);
            db.execSQL(query_drop + " " + SOUND_TABLE_NAME);
            db.execSQL(query_drop + " " + HIGH_SCORE_TABLE_NAME);

            onCreate(db);

        }
    }

    /**
     * Returns true when the difficulty table has no row with a non-null level. The other two
     * tables are not checked, so first-run detection rests on the difficulty table alone. Because
     * the column is declared not null, any row at all makes the result false.
     */
    public boolean empty_db(){
        SQLiteDatabase sql_db = db_helper.getReadableDatabase();


        String columns[] = {DatabaseHelper.DIFFICULTY_LEVEL};

        Cursor cursor = sql_db.query(DatabaseHelper.DIFFICULTY_TABLE_NAME,columns,null,null,null,null,null);

        boolean empty = true;
        while(cursor.moveToNext()){
            if (!cursor.isNull(cursor.getColumnIndex(DatabaseHelper.DIFFICULTY_LEVEL))){
                empty = false;
            }
        }

        cursor.close();
        sql_db.close();
        return empty;
    }

    /**
     * Appends a new row instead of updating one. It returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public long save_difficulty_level(String difficulty_level){
        SQLiteDatabase sql_db = db_helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.DIFFICULTY_LEVEL,difficulty_level);
        long rowID = sql_db.insert(DatabaseHelper.DIFFICULTY_TABLE_NAME,null,cv);

        sql_db.close();
        return rowID;
    }

    public String get_difficulty_level(){
        SQLiteDatabase sql_db = db_helper.getReadableDatabase();

        String[] columns = {DatabaseHelper.DIFFICULTY_LEVEL};

        Cursor cursor = sql_db.query(DatabaseHelper.DIFFICULTY_TABLE_NAME,columns,null,null,null,null,null);
        StringBuffer buffer = new StringBuffer();

        // The buffer is replaced on each row, so only the last row's value survives. With rows
        // Easy then medium, the result is medium; with no rows, the untouched empty buffer is
        // returned.
        while(cursor.moveToNext()){
            buffer = new StringBuffer();
            buffer.append(cursor.getString(cursor.getColumnIndex(DatabaseHelper.DIFFICULTY_LEVEL)));
        }

        cursor.close();
        sql_db.close();
        return buffer.toString();
    }

    /**
     * Same append-only pattern as save_difficulty_level, so each toggle adds another row to the
     * sound table.
     */
    public long save_sound_option(String sound_enabled){
        SQLiteDatabase sql_db = db_helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.SOUND_ENABLED,sound_enabled);
        long rowID = sql_db.insert(DatabaseHelper.SOUND_TABLE_NAME,null,cv);

        sql_db.close();
        return rowID;
    }

    public String get_sound_option(){
        SQLiteDatabase sql_db = db_helper.getReadableDatabase();

        String[] columns = {DatabaseHelper.SOUND_ENABLED};

        Cursor cursor = sql_db.query(DatabaseHelper.SOUND_TABLE_NAME,columns,null,null,null,null,null);
        StringBuffer buffer = new StringBuffer();

        // Same last-row-wins loop as get_difficulty_level, applied to the sound table.
        while(cursor.moveToNext()){
            buffer = new StringBuffer();
            buffer.append(cursor.getString(cursor.getColumnIndex(DatabaseHelper.SOUND_ENABLED)));
        }

        cursor.close();
        sql_db.close();
        return buffer.toString();
    }

    /**
     * Appends a row, so the stored high scores build up as history rather than being overwritten.
     */
    public long save_high_score(String high_score){
        SQLiteDatabase sql_db = db_helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.HIGH_SCORE,high_score);
        long rowID = sql_db.insert(DatabaseHelper.HIGH_SCORE_TABLE_NAME,null,cv);

        sql_db.close();
        return rowID;
    }

    public String get_high_score(){
        SQLiteDatabase sql_db = db_helper.getReadableDatabase();

        String[] columns = {DatabaseHelper.HIGH_SCORE};

        Cursor cursor = sql_db.query(DatabaseHelper.HIGH_SCORE_TABLE_NAME,columns,null,null,null,null,null);
        StringBuffer buffer = new StringBuffer();

        // Same last-row-wins loop as get_difficulty_level. The result is the stored text, not a
        // parsed number.
        while(cursor.moveToNext()){
            buffer = new StringBuffer();
            buffer.append(cursor.getString(cursor.getColumnIndex(DatabaseHelper.HIGH_SCORE)));
        }

        cursor.close();
        sql_db.close();
        return buffer.toString();
    }
}
