/*
 * Hosts the main screen: a full-screen, title-less pager with four pages (plans, notes, gallery,
 * settings), a row of four indicator dots, four icons that jump to a page, and one floating button
 * whose action depends on the page on screen. onCreate first loads the look settings from the
 * SETTINGS_COLOR table into public static fields that any class can read. It then builds the pager
 * and wires the listeners. The static positionMenu remembers the last selected page across
 * activity instances. onPause and onStart together time how long the screen was away and switch to
 * Password after a long enough gap.
 */
package my.application.premiere.daf.adm.mydiary;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.application.premiere.daf.adm.mydiary.Adapter.ViewPagerAdapter;
import my.application.premiere.daf.adm.mydiary.FAB.AddDiary;
import my.application.premiere.daf.adm.mydiary.FAB.AddPlan;
import my.application.premiere.daf.adm.mydiary.Fragment.ImageFragment;
import my.application.premiere.daf.adm.mydiary.Fragment.PlanFragment;
import my.application.premiere.daf.adm.mydiary.Item.AlbumItem;

public class MainActivity extends AppCompatActivity{

    /**
     * Last page chosen in onPageSelected. It is static, so it outlives this instance and lets a
     * new MainActivity reopen the same page; -1 means no page has been chosen yet while this class
     * is loaded.
     */
    private static int positionMenu = -1;
    /**
     * Static so other classes can reach the floating button and the title view; each onCreate
     * reassigns them, so they point at the views of the most recently created MainActivity.
     */
    public static FloatingActionButton fab;
    public static TextView textInTop;


    /**
     * Look settings, set to defaults in onCreate and then overwritten from the first
     * SETTINGS_COLOR row if one exists. The colour fields hold resource ids (drawable or colour),
     * as their use with setBackgroundResource and getColor shows; the two text sizes are plain
     * numbers.
     */
    public static boolean nightMode;
    public static int mainColor;
    public static int backgroundColor;
    public static int planElementColor;
    public static int planDateColor;
    public static int planThemeColor;
    public static int planDescColor;
    public static int noteBackgroundColor;
    public static int noteThemeColor;
    public static int noteDescColor;
    public static int planTextSize;
    public static int noteTextSize;


    /**
     * Wall-clock milliseconds of the last onPause and onStart of this instance; pause stays 0
     * until the first pause, which lets onStart skip the lock check on the first start.
     */
    long pause = 0;
    long start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title request has to come before setContentView, which is why the window is set
        // up ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Defaults, kept as they are when SETTINGS_COLOR has no row.
        nightMode = false;
        mainColor = R.drawable.color_0;
        backgroundColor = R.color.colorNight;
        planElementColor = R.drawable.color_0;
        planDateColor = R.color.colorNight3;
        planThemeColor = R.color.colorNight4;
        planDescColor = R.color.colorNight4;
        noteBackgroundColor = R.drawable.color_00;
        noteThemeColor = R.color.colorPrimary;
        noteDescColor = R.color.colorPrimary;
        planTextSize = 14;
        noteTextSize = 13;

        textInTop = findViewById(R.id.text_in_top);

        DBHelper db = new DBHelper(this);
        SQLiteDatabase dbase = db.getWritableDatabase();
        Cursor cursor = dbase.query("SETTINGS_COLOR",
                null, null, null, null, null, null);
        // Only the first row is read. The night mode flag is stored as an int in the column named
        // nighMode, where 0 means off and any other value means on.
        if (cursor.moveToFirst()){
            int nmInt = cursor.getInt(cursor.getColumnIndex("nighMode"));
            if (nmInt == 0){
                nightMode = false;
            } else {
                nightMode = true;
            }

            mainColor = cursor.getInt(cursor.getColumnIndex("mainColor"));
            backgroundColor = cursor.getInt(cursor.getColumnIndex("backgroundColor"));
            planElementColor = cursor.getInt(cursor.getColumnIndex("planElementColor"));
            planDateColor = cursor.getInt(cursor.getColumnIndex("planDateColor"));
            planThemeColor = cursor.getInt(cursor.getColumnIndex("planThemeColor"));
            planDescColor = cursor.getInt(cursor.getColumnIndex("planDescColor"));
            noteBackgroundColor = cursor.getInt(cursor.getColumnIndex("noteBackground"));
            noteThemeColor = cursor.getInt(cursor.getColumnIndex("noteThemeColor"));
            noteDescColor = cursor.getInt(cursor.getColumnIndex("noteDescColor"));
            planTextSize = cursor.getInt(cursor.getColumnIndex("planTextSize"));
            noteTextSize = cursor.getInt(cursor.getColumnIndex("noteTextSize"));

        } else {
            Log.d("mTAG", "MainActivity: SETTINGS_COLOR is empty!!!");
        }
        // The cursor, database and helper are all closed before the pager is built, so nothing
        // below holds this settings connection.
        cursor.close();
        dbase.close();
        db.close();

        final ViewPager viewPager = findViewById(R.id.view_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);

        final CardView dot1 = findViewById(R.id.plan_dot);
        final CardView dot2 = findViewById(R.id.diar_dot);
        final CardView dot3 = findViewById(R.id.im_dot);
        final CardView dot4 = findViewById(R.id.set_dot);

        fab = findViewById(R.id.fab);

        textInTop.setText("List of plans");

        // Keeps up to four pages on each side of the current one attached, so swiping among the
        // four menu pages does not tear their fragments down.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs for swipes and for setCurrentItem alike. Each case sets the title, records
            // positionMenu and fades in only the selected dot while zeroing the others. Pages 0 to
            // 2 also show the button and call PlanFragment.animationUp whenever
            // PlanFragment.fabShown is false.
            @Override
            public void onPageSelected(int position) {
                AlphaAnimation alpha;
                switch (position){
                    case 0:
                        textInTop.setText("List of plans");
                        positionMenu = 0;
                        fab.setVisibility(View.VISIBLE);
                        if (!PlanFragment.fabShown)
                            PlanFragment.animationUp();

                        dot1.setAlpha(1.0f);
                        dot2.setAlpha(0.0f);
                        dot3.setAlpha(0.0f);
                        dot4.setAlpha(0.0f);
                        // Goes from 0 to full opacity over 500 ms, and setFillAfter keeps the last
                        // frame, so the dot stays visible once the animation ends.
                        alpha  = new AlphaAnimation(0.0f,1.0f);
                        alpha.setDuration(500);
                        alpha.setFillAfter(true);
                        dot1.startAnimation(alpha);
                        break;
                    case 1:
                        textInTop.setText("Notes");
                        positionMenu = 1;
                        fab.setVisibility(View.VISIBLE);
                        if (!PlanFragment.fabShown)
                            PlanFragment.animationUp();
                        dot1.setAlpha(0.0f);
                        dot2.setAlpha(1.0f);
                        dot3.setAlpha(0.0f);
                        dot4.setAlpha(0.0f);
                        alpha = new AlphaAnimation(0.0f,1.0f);
                        alpha.setDuration(500);
                        alpha.setFillAfter(true);
                        dot2.startAnimation(alpha);
                        break;
                    case 2:
                        textInTop.setText("Gallery");
                        positionMenu = 2;
                        fab.setVisibility(View.VISIBLE);
                        if (!PlanFragment.fabShown)
                            PlanFragment.animationUp();
                        dot1.setAlpha(0.0f);
                        dot2.setAlpha(0.0f);
                        dot3.setAlpha(1.0f);
                        dot4.setAlpha(0.0f);
                        alpha = new AlphaAnimation(0.0f,1.0f);
                        alpha.setDuration(500);
                        alpha.setFillAfter(true);
                        dot3.startAnimation(alpha);
                        break;
                    case 3:
                        textInTop.setText("Settings");
                        positionMenu = 3;
                        // The button's click handler has no case for page 3, so the button is
                        // hidden here and no animationUp call is made.
                        fab.setVisibility(View.INVISIBLE);
                        dot1.setAlpha(0.0f);
                        dot2.setAlpha(0.0f);
                        dot3.setAlpha(0.0f);
                        dot4.setAlpha(1.0f);
                        alpha = new AlphaAnimation(0.0f,1.0f);
                        alpha.setDuration(500);
                        alpha.setFillAfter(true);
                        dot4.startAnimation(alpha);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Restores the page from an earlier instance. The listener is already attached, so for any
        // page other than 0 it also updates the title, dots and button.
        if (positionMenu != -1){
            viewPager.setCurrentItem(positionMenu);
        }

        ImageView plan = findViewById(R.id.plan_image);
        ImageView diar = findViewById(R.id.diary_image);
        ImageView im = findViewById(R.id.image_image);
        ImageView set = findViewById(R.id.settings_image);

        // Each icon repeats the dot handling of onPageSelected because tapping the icon of the
        // page already shown makes the pager report no page change, and the dots would otherwise
        // not be refreshed.
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                dot1.setAlpha(1.0f);
                dot2.setAlpha(0.0f);
                dot3.setAlpha(0.0f);
                dot4.setAlpha(0.0f);
                AlphaAnimation alpha  = new AlphaAnimation(0.0f,1.0f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                dot1.startAnimation(alpha);
            }
        });

        diar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                dot1.setAlpha(0.0f);
                dot2.setAlpha(1.0f);
                dot3.setAlpha(0.0f);
                dot4.setAlpha(0.0f);
                AlphaAnimation alpha  = new AlphaAnimation(0.0f,1.0f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                dot2.startAnimation(alpha);
            }
        });

        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
                dot1.setAlpha(0.0f);
                dot2.setAlpha(0.0f);
                dot3.setAlpha(1.0f);
                dot4.setAlpha(0.0f);
                AlphaAnimation alpha  = new AlphaAnimation(0.0f,1.0f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                dot3.startAnimation(alpha);
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
                dot1.setAlpha(0.0f);
                dot2.setAlpha(0.0f);
                dot3.setAlpha(0.0f);
                dot4.setAlpha(1.0f);
                AlphaAnimation alpha  = new AlphaAnimation(0.0f,1.0f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                dot4.startAnimation(alpha);
            }
        });

        // The action follows the current pager item: 0 opens AddPlan, 1 opens AddDiary, 2 shows a
        // dialog that creates an album, and any other page does nothing.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (viewPager.getCurrentItem()){
                    case 0:
                        Intent intentAddPlan = new Intent(MainActivity.this, AddPlan.class);
                        startActivity(intentAddPlan);
                        break;
                    case 1:
                        Intent intentAddDiary = new Intent(MainActivity.this, AddDiary.class);
                        startActivity(intentAddDiary);
                        break;
                    case 2:
                        final Dialog dialog = new Dialog(MainActivity.this);
                        dialog.setContentView(R.layout.add_album);
                        final TextView cancelAlbum = dialog.findViewById(R.id.cancel);
                        final TextView addAlbum = dialog.findViewById(R.id.add_album);
                        final EditText editTextAddAlbum = dialog.findViewById(R.id.name);

                        cancelAlbum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });

                        // Inserts the typed name into ALBUMS as is, so an empty name also makes an
                        // album. It then appends an AlbumItem with the returned row id and the
                        // label "0 pictures" to ImageFragment's shared list and refreshes its
                        // adapter, so the gallery shows the album without reloading from the
                        // database.
                        addAlbum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String name = editTextAddAlbum.getText().toString();
                                DBHelper dbHelper = new DBHelper(MainActivity.this);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.clear();
                                values.put("name_album", name);
                                long id = db.insert("ALBUMS", null, values);
                                Log.d("mTAG", "MAIN ACTIVITY 236: album id = " + id);
                                values.clear();
                                AlbumItem albumItem = new AlbumItem(id, name);
                                albumItem.setNumber("0 pictures");
                                ImageFragment.list.add(albumItem);
                                ImageFragment.adapter.notifyDataSetChanged();
                                db.close();
                                dbHelper.close();
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });

        // Both colours come from the settings read above: mainColor becomes the page background
        // and planDateColor becomes the button tint.
        LinearLayout mainLinear = findViewById(R.id.linear_main);
        mainLinear.setBackgroundResource(mainColor);

        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(planDateColor) ));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records when the screen leaves the foreground; onStart measures the time away from this
        // moment.
        pause = System.currentTimeMillis();

    }

    @Override
    protected void onStart() {
        super.onStart();
        start = System.currentTimeMillis();
        // Skipped on this instance's first start, when no pause has been recorded. The gap is
        // whole seconds by integer division. A pause at 1,000,000 ms and a start at 1,200,000 ms
        // give DIS 200, which opens Password and finishes this screen. A gap of 180,999 ms gives
        // 180 and does not.
        if (pause != 0){
            long DIS = (start - pause) / 1000;
            // Ask for the password again after more than 3 minutes away
            if (DIS > 180 ){
                Log.d("mTAG", "MainACTIVITY TIME: DIS " + DIS);
                Intent i = new Intent(this, Password.class);
                startActivity(i);
                finish();
            }
            Log.d("mTAG", "MainACTIVITY TIME: DIS " + DIS);
        }
    }
}
