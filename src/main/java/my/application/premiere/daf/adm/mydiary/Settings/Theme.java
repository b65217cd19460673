/*
 * Lets the user edit the diary's look and previews each change on sample plan and note views:
 * colors from two fixed palettes shown as horizontal lists, a free background color from a color
 * picker, and two text sizes. It starts from the static settings held in MainActivity, marks the
 * matching palette entry in each list's adapter through its checkPosition field, and paints the
 * preview with the same values. A night-mode switch overrides the preview with fixed dark values,
 * hides the lists and locks the other controls. The confirm button writes either the marked
 * palette entries or the fixed night values into row 1 of SETTINGS_COLOR and into the same
 * MainActivity fields, then returns to MainActivity; the back button leaves without saving.
 */
package my.application.premiere.daf.adm.mydiary.Settings;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;

import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;

public class Theme extends AppCompatActivity {
    SwitchCompat nightModeSwitch;
    /**
     * Starts as MainActivity.backgroundColor and takes each color chosen in the picker; the
     * preview background itself is what the save handler reads.
     */
    private int backgroundColorInt = 0;
    /**
     * The preview views are public static, so they can be reached by class name without a Theme
     * instance; each onCreate overwrites them with the views of the newest layout.
     */
    public static RelativeLayout relativeLayout;
    LinearLayout themeLayout;
    LinearLayout themeColorfulLayout;
    public static LinearLayout backgroundLinear;
    public static ImageView planTopElement;
    public static View planTopView;
    public static ImageView planElement;
    public static View planView;
    public static TextView planWeekDay;
    public static TextView planDate;
    public static TextView planSeason;
    public static TextView planTextTheme;
    public static TextView planTextDesc;
    public static LinearLayout noteBackground;
    public static LinearLayout noteBackgroundForText;
    public static TextView noteTextTheme;
    public static TextView noteTextDesc;
    public static TextView noteTextTheme2;
    public static TextView noteTextDesc2;
    public static TextView noteTextDate2;
    public static TextView noteTextDate;
    /**
     * Progress of these two bars is the text size in sp for the plan and note previews, and is
     * what gets saved.
     */
    SeekBar planTextSize;
    SeekBar noteTextSize;
    LinearLayout createOwnLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Lets the window draw past the screen and system-bar bounds, so the layout is not limited
        // to the usual content area.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        relativeLayout = findViewById(R.id.top_panel);
        // MainActivity.mainColor holds a drawable resource id, not a color value, so it goes
        // through setBackgroundResource.
        relativeLayout.setBackgroundResource(MainActivity.mainColor);

        // Palette of 29 drawable resource ids used for the background-type choices (top panel,
        // plan elements, note background); a saved value must be one of these ids for its entry to
        // be marked, and index 0 is color_0 and index 3 is color_white, which the night-mode reset
        // below relies on.
        List<Integer> colorsMain = new ArrayList<>();
        colorsMain.add(R.drawable.color_0);
        colorsMain.add(R.drawable.color_00);
        colorsMain.add(R.drawable.color_000);
        colorsMain.add(R.drawable.color_white);
        colorsMain.add(R.drawable.view_back);
        colorsMain.add(R.drawable.color_1);
        colorsMain.add(R.drawable.color_2);
        colorsMain.add(R.drawable.color_3);
        colorsMain.add(R.drawable.color_4);
        colorsMain.add(R.drawable.color_5);
        colorsMain.add(R.drawable.color_6);
        colorsMain.add(R.drawable.color_7);
        colorsMain.add(R.drawable.color_8);
        colorsMain.add(R.drawable.color_9);
        colorsMain.add(R.drawable.color_10);
        colorsMain.add(R.drawable.color_11);
        colorsMain.add(R.drawable.color_12);
        colorsMain.add(R.drawable.color_13);
        colorsMain.add(R.drawable.color_14);
        colorsMain.add(R.drawable.color_15);
        colorsMain.add(R.drawable.color_16);
        colorsMain.add(R.drawable.color_17);
        colorsMain.add(R.drawable.color_18);
        colorsMain.add(R.drawable.color_19);
        colorsMain.add(R.drawable.color_20);
        colorsMain.add(R.drawable.color_21);
        colorsMain.add(R.drawable.color_22);
        colorsMain.add(R.drawable.color_23);
        colorsMain.add(R.drawable.color_24);

        // Palette of 59 color resource ids used for the text-color choices; they are resolved with
        // ContextCompat.getColor before use, and index 2 is colorNight and index 4 is colorNight3,
        // which the night-mode reset below relies on.
        List<Integer> colorsText = new ArrayList<>();
        colorsText.add(R.color.colorPrimary);
        colorsText.add(R.color.colorPrimaryDark);
        colorsText.add(R.color.colorNight);
        colorsText.add(R.color.colorNight2);
        colorsText.add(R.color.colorNight3);
        colorsText.add(R.color.colorNight4);
        colorsText.add(R.color.color1);
        colorsText.add(R.color.color2);
        colorsText.add(R.color.color3);
        colorsText.add(R.color.color4);
        colorsText.add(R.color.color5);
        colorsText.add(R.color.color6);
        colorsText.add(R.color.color7);
        colorsText.add(R.color.color8);
        colorsText.add(R.color.color9);
        colorsText.add(R.color.color10);
        colorsText.add(R.color.color11);
        colorsText.add(R.color.color12);
        colorsText.add(R.color.color13);
        colorsText.add(R.color.color14);
        colorsText.add(R.color.color15);
        colorsText.add(R.color.color16);
        colorsText.add(R.color.color17);
        colorsText.add(R.color.color18);
        colorsText.add(R.color.color19);
        colorsText.add(R.color.color20);
        colorsText.add(R.color.color21);
        colorsText.add(R.color.color22);
        colorsText.add(R.color.color23);
        colorsText.add(R.color.color24);
        colorsText.add(R.color.color25);
        colorsText.add(R.color.color26);
        colorsText.add(R.color.color27);
        colorsText.add(R.color.color28);
        colorsText.add(R.color.color29);
        colorsText.add(R.color.color30);
        colorsText.add(R.color.color31);
        colorsText.add(R.color.color32);
        colorsText.add(R.color.color33);
        colorsText.add(R.color.color34);
        colorsText.add(R.color.color35);
        colorsText.add(R.color.color36);
        colorsText.add(R.color.color37);
        colorsText.add(R.color.color38);
        colorsText.add(R.color.color39);
        colorsText.add(R.color.color40);
        colorsText.add(R.color.color41);
        colorsText.add(R.color.color42);
        colorsText.add(R.color.color43);
        colorsText.add(R.color.color44);
        colorsText.add(R.color.color45);
        colorsText.add(R.color.color46);
        colorsText.add(R.color.color47);
        colorsText.add(R.color.color48);
        colorsText.add(R.color.color49);
        colorsText.add(R.color.color50);
        colorsText.add(R.color.color51);
        colorsText.add(R.color.color52);
        colorsText.add(R.color.color53);

        nightModeSwitch = findViewById(R.id.switch_night_mode);
        themeColorfulLayout = findViewById(R.id.main_linear_layout);
        //ЭЛЕМЕНТЫ ИЗМЕНЕНИЯ ЦВЕТОВЫХ СХЕМ
        //НАЧАЛО

        backgroundLinear = findViewById(R.id.background_linear);
        planTopElement = findViewById(R.id.plan_top_element);
        planTopView = findViewById(R.id.plan_top_view);
        planElement = findViewById(R.id.plan_element);
        planView = findViewById(R.id.view2);
        planWeekDay = findViewById(R.id.week_day);
        planDate = findViewById(R.id.date);
        planSeason = findViewById(R.id.season);
        planTextTheme = findViewById(R.id.plan_text_theme);
        planTextDesc = findViewById(R.id.plan_text_description);
        noteBackground = findViewById(R.id.note_background);
        noteBackgroundForText = findViewById(R.id.note_background_for_text);
        noteTextTheme = findViewById(R.id.note_text_theme);
        noteTextDesc = findViewById(R.id.note_text_desc);
        noteTextDate = findViewById(R.id.note_text_date);
        noteTextTheme2 = findViewById(R.id.note_text_theme_2);
        noteTextDesc2 = findViewById(R.id.note_text_desc_2);
        noteTextDate2 = findViewById(R.id.note_text_date_2);
        planTextSize = findViewById(R.id.text_plan_size);
        noteTextSize = findViewById(R.id.text_note_size);
        createOwnLinearLayout = findViewById(R.id.create_own_theme_linear);

        //РЕСАЙКЛЕРЫ С ВЫБОРОМ ЦВЕТОВЫХ СХЕМ
        //НАЧАЛО

        RecyclerView createMainRecycler = findViewById(R.id.create_main_recycler);
        // Each recycler pairs one palette with its own adapter and a distinct third argument; the
        // adapter's checkPosition is the palette index that the save handler later reads back as
        // the chosen value.
        AdapterTheme adapterMainColors = new AdapterTheme(this, colorsMain, 1);
        createMainRecycler.setAdapter(adapterMainColors);
        createMainRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView createPlanElementsRecycler = findViewById(R.id.create_plan_element_recycler);
        AdapterTheme adapterPlanElement = new AdapterTheme(this, colorsMain, 3);
        createPlanElementsRecycler.setAdapter(adapterPlanElement);
        createPlanElementsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView createPlanTextRecycler = findViewById(R.id.create_plan_text_recycler);
        AdapterTheme adapterPlanTextDate = new AdapterTheme(this, colorsText, 4);
        createPlanTextRecycler.setAdapter(adapterPlanTextDate);
        createPlanTextRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView createNoteBackgroundRecycler = findViewById(R.id.create_note_element_recycler);
        AdapterTheme adapterNoteBackground = new AdapterTheme(this, colorsMain, 5);
        createNoteBackgroundRecycler.setAdapter(adapterNoteBackground);
        createNoteBackgroundRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView textPlanThemeRecycler = findViewById(R.id.text_plan_theme_recycler);
        AdapterTheme adapterPlanTextTheme = new AdapterTheme(this, colorsText, 7);
        textPlanThemeRecycler.setAdapter(adapterPlanTextTheme);
        textPlanThemeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView textPlanDescRecycler = findViewById(R.id.text_plan_desc_recycler);
        AdapterTheme adapterPlanTextDesc = new AdapterTheme(this, colorsText, 8);
        textPlanDescRecycler.setAdapter(adapterPlanTextDesc);
        textPlanDescRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView textNoteThemeRecycler = findViewById(R.id.text_note_theme_recycler);
        AdapterTheme adapterNoteTextTheme = new AdapterTheme(this, colorsText, 9);
        textNoteThemeRecycler.setAdapter(adapterNoteTextTheme);
        textNoteThemeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView textNoteDescRecycler = findViewById(R.id.text_note_desc_recycler);
        AdapterTheme adapterNoteTextDesc = new AdapterTheme(this, colorsText, 10);
        textNoteDescRecycler.setAdapter(adapterNoteTextDesc);
        textNoteDescRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Marks, in each background adapter, the palette index equal to the stored setting; if no
        // entry matches, checkPosition keeps whatever the adapter started with, and if several
        // matched, the last one would win.
        for (int i = 0; i < colorsMain.size(); i++) {
            if (colorsMain.get(i) == MainActivity.mainColor) {
                adapterMainColors.checkPosition = i;
            }
            if (colorsMain.get(i) == MainActivity.planElementColor) {
                adapterPlanElement.checkPosition = i;
            }
            if (colorsMain.get(i) == MainActivity.noteBackgroundColor) {
                adapterNoteBackground.checkPosition = i;
            }
        }

        // Same matching for the five text-color adapters against colorsText; the date, weekday and
        // season labels share one setting, planDateColor.
        for (int i = 0; i < colorsText.size(); i++) {
            if (colorsText.get(i) == MainActivity.planDateColor) {
                adapterPlanTextDate.checkPosition = i;
            }
            if (colorsText.get(i) == MainActivity.planThemeColor) {
                adapterPlanTextTheme.checkPosition = i;
            }
            if (colorsText.get(i) == MainActivity.planDescColor) {
                adapterPlanTextDesc.checkPosition = i;
            }
            if (colorsText.get(i) == MainActivity.noteThemeColor) {
                adapterNoteTextTheme.checkPosition = i;
            }
            if (colorsText.get(i) == MainActivity.noteDescColor) {
                adapterNoteTextDesc.checkPosition = i;
            }
        }

        // Rebinds every list so the positions set above are shown as marked; without this the
        // lists keep the state they were bound with when the adapters were attached.
        adapterMainColors.notifyDataSetChanged();
        adapterPlanElement.notifyDataSetChanged();
        adapterPlanTextDate.notifyDataSetChanged();
        adapterNoteBackground.notifyDataSetChanged();
        adapterPlanTextTheme.notifyDataSetChanged();
        adapterPlanTextDesc.notifyDataSetChanged();
        adapterNoteTextTheme.notifyDataSetChanged();
        adapterNoteTextDesc.notifyDataSetChanged();

        //КОНЕЦ

        TextView backgroundTextView = findViewById(R.id.background_text_view);

        themeLayout = findViewById(R.id.theme_linear_layout);
        // backgroundColor is a raw ARGB int rather than a resource id, which is why it uses
        // setBackgroundColor and is later read back from the view's ColorDrawable.
        backgroundLinear.setBackgroundColor(MainActivity.backgroundColor);
        noteBackground.setBackgroundResource(MainActivity.noteBackgroundColor);
        noteBackgroundForText.setBackgroundResource(MainActivity.noteBackgroundColor);
        // The four plan decoration views all take the same drawable id, so one plan-element choice
        // colors all of them.
        planTopElement.setBackgroundResource(MainActivity.planElementColor);
        planElement.setBackgroundResource(MainActivity.planElementColor);
        planTopView.setBackgroundResource(MainActivity.planElementColor);
        planView.setBackgroundResource(MainActivity.planElementColor);
        // Text colors are stored as color resource ids, so each is turned into an ARGB value with
        // ContextCompat.getColor against this activity.
        planWeekDay.setTextColor(ContextCompat.getColor(this, MainActivity.planDateColor));
        planDate.setTextColor(ContextCompat.getColor(this, MainActivity.planDateColor));
        planSeason.setTextColor(ContextCompat.getColor(this, MainActivity.planDateColor));
        planTextTheme.setTextColor(ContextCompat.getColor(this, MainActivity.planThemeColor));
        planTextDesc.setTextColor(ContextCompat.getColor(this, MainActivity.planDescColor));
        noteTextTheme.setTextColor(ContextCompat.getColor(this, MainActivity.noteThemeColor));
        noteTextDesc.setTextColor(ContextCompat.getColor(this, MainActivity.noteDescColor));
        noteTextDate.setTextColor(ContextCompat.getColor(this, MainActivity.noteDescColor));
        noteTextTheme2.setTextColor(ContextCompat.getColor(this, MainActivity.noteThemeColor));
        noteTextDesc2.setTextColor(ContextCompat.getColor(this, MainActivity.noteDescColor));
        noteTextDate2.setTextColor(ContextCompat.getColor(this, MainActivity.noteDescColor));

        // The switch is set checked before its listener exists, so setChecked does not fire it;
        // this block repeats the listener's night branch so the screen opens already in the night
        // look.
        if (MainActivity.nightMode) {
            nightModeSwitch.setChecked(true);
            createMainRecycler.setVisibility(View.INVISIBLE);
            createPlanElementsRecycler.setVisibility(View.INVISIBLE);
            createPlanTextRecycler.setVisibility(View.INVISIBLE);
            createNoteBackgroundRecycler.setVisibility(View.INVISIBLE);
            textPlanThemeRecycler.setVisibility(View.INVISIBLE);
            textPlanDescRecycler.setVisibility(View.INVISIBLE);
            textNoteThemeRecycler.setVisibility(View.INVISIBLE);
            textNoteDescRecycler.setVisibility(View.INVISIBLE);
            planTextSize.setEnabled(false);
            noteTextSize.setEnabled(false);
            backgroundTextView.setEnabled(false);
            // Dims the colorful-settings area to 30% opacity so it reads as inactive while night
            // mode is on.
            themeColorfulLayout.setAlpha(0.3f);
            relativeLayout.setBackgroundResource(R.drawable.color_0);
            // In night mode the preview background becomes colorNight, and that is the value the
            // save handler reads from the view and stores as backgroundColor.
            backgroundLinear.setBackgroundColor(ContextCompat.getColor(this, R.color.colorNight));
            planTopElement.setBackgroundResource(R.drawable.color_0);
            planTopView.setBackgroundResource(R.drawable.color_0);
            planElement.setBackgroundResource(R.drawable.color_0);
            planView.setBackgroundResource(R.drawable.color_0);
            planWeekDay.setTextColor(ContextCompat.getColor(this, R.color.colorNight3));
            planDate.setTextColor(ContextCompat.getColor(this, R.color.colorNight3));
            planSeason.setTextColor(ContextCompat.getColor(this, R.color.colorNight3));
            noteBackground.setBackgroundResource(R.drawable.color_00);
            noteBackgroundForText.setBackgroundResource(R.drawable.color_00);
            planTextTheme.setTextColor(ContextCompat.getColor(this, R.color.colorNight4));
            planTextDesc.setTextColor(ContextCompat.getColor(this, R.color.colorNight4));
            noteTextTheme.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            noteTextTheme2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            noteTextDesc.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            noteTextDate.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            noteTextDesc2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            noteTextDate2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state; true applies the fixed night preview and locks the
                // controls, false restores the day defaults.
                if(b){
                    createMainRecycler.setVisibility(View.INVISIBLE);
                    createPlanElementsRecycler.setVisibility(View.INVISIBLE);
                    createPlanTextRecycler.setVisibility(View.INVISIBLE);
                    createNoteBackgroundRecycler.setVisibility(View.INVISIBLE);
                    textPlanThemeRecycler.setVisibility(View.INVISIBLE);
                    textPlanDescRecycler.setVisibility(View.INVISIBLE);
                    textNoteThemeRecycler.setVisibility(View.INVISIBLE);
                    textNoteDescRecycler.setVisibility(View.INVISIBLE);
                    // Disabled seek bars and the disabled background label stop responding, so
                    // size and background cannot change in night mode.
                    planTextSize.setEnabled(false);
                    noteTextSize.setEnabled(false);
                    backgroundTextView.setEnabled(false);
                    themeColorfulLayout.setAlpha(0.3f);
                    relativeLayout.setBackgroundResource(R.drawable.color_0);
                    backgroundLinear.setBackgroundColor(ContextCompat.getColor(Theme.this, R.color.colorNight));
                    planTopElement.setBackgroundResource(R.drawable.color_0);
                    planTopView.setBackgroundResource(R.drawable.color_0);
                    planElement.setBackgroundResource(R.drawable.color_0);
                    planView.setBackgroundResource(R.drawable.color_0);
                    planWeekDay.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight3));
                    planDate.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight3));
                    planSeason.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight3));
                    noteBackground.setBackgroundResource(R.drawable.color_00);
                    noteBackgroundForText.setBackgroundResource(R.drawable.color_00);
                    planTextTheme.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight4));
                    planTextDesc.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight4));
                    noteTextTheme.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorPrimary));
                    noteTextTheme2.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorPrimary));
                    noteTextDesc.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorPrimary));
                    noteTextDate.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorPrimary));
                    noteTextDesc2.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorPrimary));
                    noteTextDate2.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorPrimary));
                }
                else {
                    // Leaving night mode shows the lists again and puts back full opacity; the top
                    // panel and plan element views keep color_0 from the night look, which matches
                    // checkPosition 0 set below.
                    createMainRecycler.setVisibility(View.VISIBLE);
                    createPlanElementsRecycler.setVisibility(View.VISIBLE);
                    createPlanTextRecycler.setVisibility(View.VISIBLE);
                    createNoteBackgroundRecycler.setVisibility(View.VISIBLE);
                    textPlanThemeRecycler.setVisibility(View.VISIBLE);
                    textPlanDescRecycler.setVisibility(View.VISIBLE);
                    textNoteThemeRecycler.setVisibility(View.VISIBLE);
                    textNoteDescRecycler.setVisibility(View.VISIBLE);
                    planTextSize.setEnabled(true);
                    noteTextSize.setEnabled(true);
                    backgroundTextView.setEnabled(true);
                    themeColorfulLayout.setAlpha(1f);
                    // The day preview background becomes colorPrimary rather than the previously
                    // stored background color.
                    backgroundLinear.setBackgroundColor(ContextCompat.getColor(Theme.this, R.color.colorPrimary));
                    noteBackground.setBackgroundResource(R.drawable.color_white);
                    noteBackgroundForText.setBackgroundResource(R.drawable.color_white);
                    noteTextTheme.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight));
                    noteTextTheme2.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight));
                    noteTextDesc.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight));
                    noteTextDate.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight));
                    noteTextDesc2.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight));
                    noteTextDate2.setTextColor(ContextCompat.getColor(Theme.this, R.color.colorNight));
                    // These indices choose the day defaults in the palettes: 0 is color_0, 3 is
                    // color_white, 4 is colorNight3 and 2 is colorNight, so for example the note
                    // background list marks color_white, the same drawable just applied to the
                    // note preview.
                    adapterMainColors.checkPosition = 0;
                    adapterPlanElement.checkPosition = 0;
                    adapterPlanTextDate.checkPosition = 4;
                    adapterNoteBackground.checkPosition = 3;
                    adapterPlanTextTheme.checkPosition = 4;
                    adapterPlanTextDesc.checkPosition = 4;
                    adapterNoteTextTheme.checkPosition = 2;
                    adapterNoteTextDesc.checkPosition = 2;

                    // Rebinds every list so the reset positions are shown; the save handler reads
                    // checkPosition, so the marks and the saved values stay in step.
                    adapterMainColors.notifyDataSetChanged();
                    adapterPlanElement.notifyDataSetChanged();
                    adapterPlanTextDate.notifyDataSetChanged();
                    adapterNoteBackground.notifyDataSetChanged();
                    adapterPlanTextTheme.notifyDataSetChanged();
                    adapterPlanTextDesc.notifyDataSetChanged();
                    adapterNoteTextTheme.notifyDataSetChanged();
                    adapterNoteTextDesc.notifyDataSetChanged();
                }
            }
        });

        // Seeds the field with the stored background before any pick.
        backgroundColorInt = MainActivity.backgroundColor;
        backgroundTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the color currently shown on the preview background; if the view's
                // background is not a ColorDrawable the picker starts from 0, which is transparent
                // black in all four channels.
                Drawable background = backgroundLinear.getBackground();
                int colorBackground = 0;
                if (background instanceof ColorDrawable)
                    colorBackground = ((ColorDrawable) background).getColor();

                // The picker opens on the current color, split into its alpha, red, green and blue
                // channels with the android.graphics.Color helpers.
                final ColorPicker cp = new ColorPicker(Theme.this,
                        Color.alpha(colorBackground),
                        Color.red(colorBackground),
                        Color.green(colorBackground),
                        Color.blue(colorBackground));

                cp.show();
                cp.enableAutoClose();
                cp.setCallback(new ColorPickerCallback() {
                    @Override
                    public void onColorChosen(@ColorInt int i) {
                        // A chosen color only changes the preview and the field; nothing is stored
                        // until the confirm button is pressed.
                        cp.dismiss();
                        backgroundColorInt = i;
                        backgroundLinear.setBackgroundColor(i);
                    }
                });

            }
        });

        // SeekBar.setMin exists only from API 26. On older devices the bar starts at 0, and the
        // listeners below hold it at 8. setMax runs before setProgress, so a stored size above 30
        // is clamped to 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            planTextSize.setMin(8);
        }
        planTextSize.setMax(30);
        // The seek bar listener is attached after this call, so setting the stored size here does
        // not resize the preview text, which keeps its layout size until the bar moves.
        planTextSize.setProgress(MainActivity.planTextSize);

        TextView textViewPlan = findViewById(R.id.text_size_view_plan);
        // Shows the stored size as it is; with a stored 35 the label reads 35 while the bar is
        // held at its maximum of 30, until the bar moves.
        textViewPlan.setText(MainActivity.planTextSize + "");

        planTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Setting the progress to 8 calls this method again with 8, which applies the
                // sizes, so the early return prevents a second, lower size from being applied.
                if (i < 8) { seekBar.setProgress(8); return; }
                planTextDesc.setTextSize(i);
                // The title stays 1.3 times the description, for example progress 20 gives a 20sp
                // description and a 26sp title; setTextSize with a float uses sp.
                planTextTheme.setTextSize(i * 1.3f);
                textViewPlan.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            noteTextSize.setMin(8);
        }
        noteTextSize.setMax(30);
        // As with the plan bar, the listener is attached later, so this initial progress leaves
        // the note preview sizes untouched.
        noteTextSize.setProgress(MainActivity.noteTextSize);

        TextView textViewNote = findViewById(R.id.text_size_view_note);
        textViewNote.setText(MainActivity.noteTextSize + "");

        noteTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same lower bound of 8 as the plan bar, for devices where setMin is not
                // available.
                if (i < 8) { seekBar.setProgress(8); return; }
                noteTextDesc.setTextSize(i);
                // Only the first note's title and description are resized; the second note's views
                // and the date labels keep their layout size.
                noteTextTheme.setTextSize(i * 1.3f);
                textViewNote.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final ImageView backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without writing anything, so MainActivity's fields and the database keep
                // their previous values.
                finish();
            }
        });

        ImageView checkImage = findViewById(R.id.check_image);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new helper and writable database are opened on each confirm click and closed
                // again before the activity leaves.
                DBHelper dbHelper = new DBHelper(Theme.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues contentValues = new ContentValues();

                // The saved background is read back from the preview view rather than from
                // backgroundColorInt; if the background is not a ColorDrawable, 0 is stored.
                Drawable background = backgroundLinear.getBackground();
                int backgroundColor = 0;
                if (background instanceof ColorDrawable) {
                    backgroundColor = ((ColorDrawable) background).getColor();
                }
                // The switch state, not MainActivity.nightMode, decides which set of values is
                // written, so toggling the switch and confirming is what changes the mode.
                if (!nightModeSwitch.isChecked()) {
                    contentValues.put("nighMode", 0);
                    // Each stored value is the palette entry at the adapter's checkPosition, so
                    // the column gets a resource id, for example color_white for note background
                    // index 3; a checkPosition outside the palette would throw here.
                    contentValues.put("mainColor", colorsMain.get(adapterMainColors.checkPosition));
                    contentValues.put("backgroundColor", backgroundColor);
                    contentValues.put("planElementColor", colorsMain.get(adapterPlanElement.checkPosition));

                    contentValues.put("planDateColor", colorsText.get(adapterPlanTextDate.checkPosition));
                    contentValues.put("planThemeColor", colorsText.get(adapterPlanTextTheme.checkPosition));
                    contentValues.put("planDescColor", colorsText.get(adapterPlanTextDesc.checkPosition));
                    contentValues.put("noteBackground", colorsMain.get(adapterNoteBackground.checkPosition));
                    contentValues.put("noteThemeColor", colorsText.get(adapterNoteTextTheme.checkPosition));
                    contentValues.put("noteDescColor", colorsText.get(adapterNoteTextDesc.checkPosition));
                    contentValues.put("planTextSize", planTextSize.getProgress());
                    contentValues.put("noteTextSize", noteTextSize.getProgress());

                    // The static fields are updated along with the database so MainActivity can
                    // use the new values without reading the table again.
                    MainActivity.nightMode = false;
                    MainActivity.mainColor = colorsMain.get(adapterMainColors.checkPosition);
                    MainActivity.backgroundColor = backgroundColor;
                    MainActivity.planElementColor = colorsMain.get(adapterPlanElement.checkPosition);
                    MainActivity.planDateColor = colorsText.get(adapterPlanTextDate.checkPosition);
                    MainActivity.planThemeColor = colorsText.get(adapterPlanTextTheme.checkPosition);
                    MainActivity.planDescColor = colorsText.get(adapterPlanTextDesc.checkPosition);
                    MainActivity.noteBackgroundColor = colorsMain.get(adapterNoteBackground.checkPosition);
                    MainActivity.noteThemeColor = colorsText.get(adapterNoteTextTheme.checkPosition);
                    MainActivity.noteDescColor = colorsText.get(adapterNoteTextDesc.checkPosition);
                    MainActivity.planTextSize = planTextSize.getProgress();
                    MainActivity.noteTextSize = noteTextSize.getProgress();
                }
                else {
                    // Night mode stores fixed resource ids instead of the list choices, so
                    // whatever the lists had marked before is not kept for night mode; the text
                    // sizes are still taken from the bars.
                    contentValues.put("nighMode", 1);
                    contentValues.put("mainColor", R.drawable.color_0);
                    // backgroundColor here is the value on the preview view, which the night look
                    // sets to colorNight.
                    contentValues.put("backgroundColor", backgroundColor);
                    contentValues.put("planElementColor", R.drawable.color_0);
                    contentValues.put("planDateColor", R.color.colorNight3);
                    contentValues.put("planThemeColor", R.color.colorNight3);
                    contentValues.put("planDescColor", R.color.colorNight3);
                    contentValues.put("noteBackground", R.drawable.color_00);
                    contentValues.put("noteThemeColor", R.color.colorPrimary);
                    contentValues.put("noteDescColor", R.color.colorPrimary);
                    contentValues.put("planTextSize", planTextSize.getProgress());
                    contentValues.put("noteTextSize", noteTextSize.getProgress());

                    // The same fixed night values are mirrored into MainActivity's static fields.
                    MainActivity.nightMode = true;
                    MainActivity.mainColor = R.drawable.color_0;
                    MainActivity.backgroundColor = backgroundColor;
                    MainActivity.planElementColor = R.drawable.color_0;
                    MainActivity.planDateColor = R.color.colorNight3;
                    MainActivity.planThemeColor = R.color.colorNight3;
                    MainActivity.planDescColor = R.color.colorNight3;
                    MainActivity.noteBackgroundColor = R.drawable.color_00;
                    MainActivity.noteThemeColor = R.color.colorPrimary;
                    MainActivity.noteDescColor = R.color.colorPrimary;
                    MainActivity.planTextSize = planTextSize.getProgress();
                    MainActivity.noteTextSize = noteTextSize.getProgress();
                }
                // обновляем по id
                db.update("SETTINGS_COLOR", contentValues, "_id = ?",
                        new String[]{"1"});

                // The update just above only rewrites a row that already has _id 1; if no such row
                // exists nothing is stored, yet the MainActivity fields set above still change for
                // this run.
                db.close();
                dbHelper.close();

                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the
                // activities above it cleared instead of getting a second copy on top.
                Intent intent = new Intent(Theme.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Finishing here removes this screen so back navigation from MainActivity does not
                // return to it.
                finish();
            }
        });
    }
}
