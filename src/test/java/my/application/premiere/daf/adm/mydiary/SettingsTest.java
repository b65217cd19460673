/*
 * Robolectric tests of the settings page and of the Theme and Security activities. Theme is
 * reached through MainActivity's settings tab. Choices are made with recycler swatches, a seek bar
 * and an ARGB dialog, then saved with check_image into SETTINGS_COLOR and checked both in the
 * table and on the main screen that follows. The Security tests save or refuse a passcode in
 * SECURITY and check which background drawable marks each field.
 */
package my.application.premiere.daf.adm.mydiary;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import my.application.premiere.daf.adm.mydiary.Settings.Security;
import my.application.premiere.daf.adm.mydiary.Settings.Theme;

import static my.application.premiere.daf.adm.mydiary.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page, the theme and the passcode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each row reads back as "status|password|key_word".
     */
    private static final String SECURITY = "select status, password, key_word from SECURITY";

    /** Theme as a user opens it, from the settings page. */
    private static Theme theme() throws Exception {
        MainActivity main = main(R.id.settings_image);
        click(main, R.id.theme_settings);
        return follow(main, Theme.class);
    }

    private static void swatch(Theme theme, int recycler, int position) {
        // performClick returns true only when a click listener ran, so a swatch without one fails
        // the test here.
        assertTrue(((RecyclerView) theme.findViewById(recycler)).getChildAt(position).performClick());
        idle();
    }

    private static int background(View view) {
        // Works only while the background is a plain ColorDrawable. Any other drawable throws a
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void settingsPageOpensThemeAndSecurityAndPicksALanguage() throws Exception {
        MainActivity main = main(R.id.settings_image);
        click(main, R.id.theme_settings);
        follow(main, Theme.class);
        click(main, R.id.security_settings);
        follow(main, Security.class);

        RecyclerView languages = (RecyclerView) main.findViewById(R.id.language_recycler);
        assertEquals("English", texts(languages, R.id.language).get(0));
        assertEquals(View.VISIBLE, languages.getChildAt(0).findViewById(R.id.check).getVisibility());
        // Picking the third language moves the check from English to it.
        assertTrue(languages.getChildAt(2).performClick());
        idle();
        assertEquals(View.INVISIBLE, languages.getChildAt(0).findViewById(R.id.check).getVisibility());
        assertEquals(View.VISIBLE, languages.getChildAt(2).findViewById(R.id.check).getVisibility());
    }

    @Test
    public void pickedColoursAndSizesAreSavedAndShown() throws Exception {
        Theme theme = theme();
        // Swatch 5 of the main colours and swatch 3 of the description colours show up below as
        // color_1 and colorNight2.
        swatch(theme, R.id.create_main_recycler, 5);
        swatch(theme, R.id.text_plan_desc_recycler, 3);
        ((SeekBar) theme.findViewById(R.id.text_plan_size)).setProgress(20);
        assertEquals("20", ((TextView) theme.findViewById(R.id.text_size_view_plan)).getText().toString());
        click(theme, R.id.background_text_view);
        List<SeekBar> channels = views(dialog().getWindow().getDecorView(), SeekBar.class);
        int[] argb = {255, 10, 20, 30};
        // The dialog's first four seek bars are set to alpha, red, green and blue. With alpha 255
        // the result equals Color.rgb(10, 20, 30).
        for (int i = 0; i < 4; i++) channels.get(i).setProgress(argb[i]);
        // The first button applies the colour and closes the dialog.
        views(dialog().getWindow().getDecorView(), Button.class).get(0).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(Color.rgb(10, 20, 30), background(theme.findViewById(R.id.background_linear)));

        click(theme, R.id.check_image);
        // nighMode is 0 because night mode was not switched on. planTextSize is the seek bar's
        // value of 20.
        assertEquals(list("0|" + R.drawable.color_1 + "|" + Color.rgb(10, 20, 30) + "|" + R.color.colorNight2 + "|20"),
                rows("select nighMode, mainColor, backgroundColor, planDescColor, planTextSize from SETTINGS_COLOR"));
        assertTrue(theme.isFinishing());
        Intent next = shadowOf(theme).peekNextStartedActivity();
        // The next intent carries FLAG_ACTIVITY_CLEAR_TOP alone. peek leaves it queued so follow
        // can still take it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        MainActivity main = show(follow(theme, MainActivity.class), R.id.plan_image);
        TextView description = (TextView) main.findViewById(R.id.description);
        assertEquals(ContextCompat.getColor(main, R.color.colorNight2), description.getCurrentTextColor());
        assertEquals(20 * main.getResources().getDisplayMetrics().scaledDensity, description.getTextSize(), 0.01f);
        assertEquals(Color.rgb(10, 20, 30), background(main.findViewById(R.id.plan_background)));
    }

    @Test
    public void nightModeSavesTheNightPaletteAndBackSavesNothing() throws Exception {
        List<String> before = rows("select * from SETTINGS_COLOR");
        Theme theme = theme();
        swatch(theme, R.id.create_main_recycler, 5);
        // back_image closes Theme without writing, so the table equals the copy taken before.
        click(theme, R.id.back_image);
        assertTrue(theme.isFinishing());
        assertEquals(before, rows("select * from SETTINGS_COLOR"));

        theme = theme();
        click(theme, R.id.switch_night_mode);
        // Switching night mode repaints the background with colorNight at once.
        assertEquals(ContextCompat.getColor(theme, R.color.colorNight), background(theme.findViewById(R.id.background_linear)));
        click(theme, R.id.check_image);
        // Night mode stores a fixed palette, with colorPrimary for both note colours, whatever
        // swatches were picked.
        assertEquals(list("1|" + R.drawable.color_0 + "|" + ContextCompat.getColor(theme, R.color.colorNight) + "|"
                        + R.color.colorNight3 + "|" + R.drawable.color_00 + "|" + R.color.colorPrimary + "|" + R.color.colorPrimary),
                rows("select nighMode, mainColor, backgroundColor, planDescColor, noteBackground, noteThemeColor,"
                        + " noteDescColor from SETTINGS_COLOR"));
        // The colours in use are the ones stored.
        assertEquals(R.color.colorPrimary, MainActivity.noteThemeColor);
        // MainActivity's static note colours must match the stored ones.
        assertEquals(R.color.colorPrimary, MainActivity.noteDescColor);
    }

    /**
     * Fills passcode, confirmation and key word, then saves and lets queued work run.
     */
    private static void type(Security security, String password, String confirm, String keyWord) {
        ((EditText) security.findViewById(R.id.password_edit_text)).setText(password);
        ((EditText) security.findViewById(R.id.confirm_password)).setText(confirm);
        ((EditText) security.findViewById(R.id.email_edit_text)).setText(keyWord);
        shadowOf(security).clickMenuItem(R.id.save_menu);
        idle();
    }

    private static int marked(Security security, int field) {
        // Returns the resource id the field's background was created from, which tells the plain
        // drawable from the error one.
        return shadowOf(security.findViewById(field).getBackground()).getCreatedFromResId();
    }

    @Test
    public void passcodeSwitchedOnIsSavedAndOffClearsIt() {
        Security security = start(Security.class);
        click(security, R.id.switch_passcode);
        type(security, "1234", "1234", "cat");
        assertEquals(list("1|1234|cat"), rows(SECURITY));
        assertTrue(security.isFinishing());

        security = start(Security.class);
        assertEquals("1234", ((EditText) security.findViewById(R.id.password_edit_text)).getText().toString());
        click(security, R.id.switch_passcode);
        // Switching off and saving needs no fields and empties all three columns.
        shadowOf(security).clickMenuItem(R.id.save_menu);
        assertEquals(list("0||"), rows(SECURITY));
        assertTrue(security.isFinishing());
    }

    @Test
    public void emptyOrDifferingFieldsAreMarkedAndNothingIsSaved() {
        Security security = start(Security.class);
        click(security, R.id.switch_passcode);
        type(security, "1234", "", "cat");
        // An empty confirmation marks only that field. The filled passcode keeps its plain
        // background.
        assertEquals(R.drawable.edit_password, marked(security, R.id.password_edit_text));
        assertEquals(R.drawable.edit_text_error, marked(security, R.id.confirm_password));
        assertEquals(list("0||"), rows(SECURITY));
        assertFalse(security.isFinishing());

        // Differing codes mark both passcode fields and clear the confirmation, while the key word
        // field stays plain.
        type(security, "1234", "4321", "cat");
        assertEquals(R.drawable.edit_text_error, marked(security, R.id.password_edit_text));
        assertEquals(R.drawable.edit_text_error, marked(security, R.id.confirm_password));
        assertEquals(R.drawable.edit_password, marked(security, R.id.email_edit_text));
        assertEquals("", ((EditText) security.findViewById(R.id.confirm_password)).getText().toString());
        assertEquals(list("0||"), rows(SECURITY));
        assertFalse(security.isFinishing());
    }
}
