/*
 * Opens the local SQLite database "MyDiary" and defines its tables: plans, diary entries, albums,
 * images grouped by album, a table pairing images with diary entries, a passcode row and one row
 * of display settings. onCreate builds each table with "create table if not exists" and seeds a
 * welcome plan dated today and album 1. onUpgrade simply reruns onCreate, so a version bump adds
 * missing tables without dropping existing ones. The database file is created or upgraded only
 * when a caller first asks for a readable or writable database.
 */
package my.application.premiere.daf.adm.mydiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * file is opened.
     */
    public static final int DATABASE_VERSION = 16;
    public static final String DATABASE_NAME = "MyDiary";
    public static final String TABLE_PLAN = "PLANS";

    public DBHelper(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        //create plans Table
        String CREATE_PLAN_TABLE = "create table if not exists " + TABLE_PLAN + " (_id INTEGER primary key autoincrement, theme text, description text, date text);";
        db.execSQL(CREATE_PLAN_TABLE);
        Log.d("mTAG", "table " + TABLE_PLAN + " created!");
        // add element
        ContentValues cv = new ContentValues();
        cv.put("_id", 1);
        cv.put("theme", "Welcome!");
        cv.put("description", "Greetings and Salutations! Salutations! Salutations!\n" +
                " Hello, governor! and in the end we met here. So: \"Good day!\"))");

        // The pattern gives the day and month padded to two digits and separated by dots, in the
        // default time zone, and stores the result as text.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        Calendar cal = Calendar.getInstance();

        cv.put("date", dateFormat.format(cal.getTime()));
        db.insert(TABLE_PLAN, null, cv);


        //create diary Table
        String CREATE_DIARY_TABLE = "create table if not exists DIARIES (_id INTEGER primary key autoincrement, theme text, description text, date text, time text);";
        db.execSQL(CREATE_DIARY_TABLE);
        Log.d("mTAG", "table DIARIES created!");

        //create table that link between Images and Notes
        String CREATE_DIARY_IMAGE_TABLE = "create table if not exists INDEX_DIARY_IMAGE (_id INTEGER primary key autoincrement, id_image INTEGER, id_diary INTEGER);";
        db.execSQL(CREATE_DIARY_IMAGE_TABLE);
        Log.d("mTAG", "table INDEX_DIARY_IMAGE created!");

        //create table for Images
        String CREATE_IMAGES_TABLE = "create table if not exists IMAGES (_id INTEGER primary key autoincrement, id_album INTEGER, image text);";
        db.execSQL(CREATE_IMAGES_TABLE);
        Log.d("mTAG", "table IMAGES created!");

        String CREATE_ALBUMS_TABLE = "create table if not exists ALBUMS (_id INTEGER primary key autoincrement, name_album text);";
        db.execSQL(CREATE_ALBUMS_TABLE);

        cv.clear();
        // Album 1 is the built-in album for images attached to notes; ImageList hides its add
        // button when it shows this id.
        cv.put("_id", 1);
        cv.put("name_album", "Images in notes");
        long id = db.insert("ALBUMS", null, cv);
        Log.d("mTAG", "table ALBUMS created! id = " + id);

        // On an upgrade both tables are there already and keep the passcode and the colours.
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name in (?, ?)",
                new String[]{"SECURITY", "SETTINGS_COLOR"}) == 2) return;

        //create table for Security
        db.execSQL("drop table if exists SECURITY;");
        // The table has no primary key and is seeded with a single row: _id 1, status 0, and an
        // empty password and key word.
        String SECURITY_TABLE = "create table SECURITY (_id integer, status integer, password text, " +
                "key_word text);";
        db.execSQL(SECURITY_TABLE);
        //add first row
        ContentValues cvsecurity = new ContentValues();
        cvsecurity.put("_id", 1);
        cvsecurity.put("status", 0);
        cvsecurity.put("password", "");
        cvsecurity.put("key_word", "");

        db.insert("SECURITY", null, cvsecurity);

        db.execSQL("drop table if exists SETTINGS_COLOR;");
        // Column names, including nighMode, must match what readers of this table query.
        String SETTINGS_COLOR_TABLE = "create table SETTINGS_COLOR (_id integer, nighMode integer," +
                "mainColor integer,backgroundColor integer,planElementColor integer,planDateColor" +
                " integer,planThemeColor integer,planDescColor integer,noteBackground integer," +
                "noteThemeColor integer,noteDescColor integer,planTextSize integer,noteTextSize integer);";
        db.execSQL(SETTINGS_COLOR_TABLE);
        //add default colors for SETTINGS_COLOR
        cvsecurity = new ContentValues();
        cvsecurity.put("_id", 1);
        cvsecurity.put("nighMode" , 0);
        // Most colour columns store Android resource ids from R.drawable or R.color as integers,
        // while backgroundColor stores an ARGB colour value. Readers must know which kind each
        // column holds.
        cvsecurity.put("mainColor" , R.drawable.color_4);
        cvsecurity.put("backgroundColor" , Color.WHITE); //White as a default
        cvsecurity.put("planElementColor" , R.drawable.color_4);
        cvsecurity.put("planDateColor" , R.color.color25);
        cvsecurity.put("planThemeColor" , R.color.color25);
        cvsecurity.put("planDescColor" , R.color.color25);
        cvsecurity.put("noteBackground" , R.drawable.color_white);
        cvsecurity.put("noteThemeColor" , R.color.colorNight);
        cvsecurity.put("noteDescColor" , R.color.colorNight);
        // The two text sizes are plain numbers, not resource ids.
        cvsecurity.put("planTextSize" , 14);
        cvsecurity.put("noteTextSize" , 13);

        db.insert("SETTINGS_COLOR", null, cvsecurity);

        Log.d("mTAG", "table SETTINGS_COLOR created!");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading reruns onCreate. Tables made with "if not exists" keep their rows, and the _id
        // 1 rows seeded into PLANS and ALBUMS collide with existing ones, so those inserts return
        // -1. SECURITY and SETTINGS_COLOR are made and seeded only where they are missing.
        onCreate(db);
        Log.d("mTAG", "database updated!");
    }
}
