/*
 * Robolectric tests of the main screen. Each tab icon moves the pager to its page, sets the top
 * title and lights that page's dot, and the floating button acts differently on each page. Stored
 * SETTINGS_COLOR values style the plan description, and coming back after more than three minutes
 * away sends the user to Password.
 */
package my.application.premiere.daf.adm.mydiary;

import android.content.ContentValues;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import my.application.premiere.daf.adm.mydiary.FAB.AddDiary;
import my.application.premiere.daf.adm.mydiary.FAB.AddPlan;

import static my.application.premiere.daf.adm.mydiary.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Checks the pager position, the top title and that the given dot is fully opaque, with zero
     * tolerance. The other dots are left to the caller.
     */
    private static void assertPage(MainActivity main, int page, String title, int dot) {
        assertEquals(page, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(title, ((TextView) main.findViewById(R.id.text_in_top)).getText().toString());
        assertEquals(1f, main.findViewById(dot).getAlpha(), 0f);
    }

    @Test
    public void tabIconsSwitchPagesAndTheButtonActsForThePage() throws Exception {
        MainActivity main = main(R.id.diary_image);
        assertPage(main, 1, "Notes", R.id.diar_dot);
        // Leaving the plans page must dim its dot to exactly 0.
        assertEquals(0f, main.findViewById(R.id.plan_dot).getAlpha(), 0f);
        click(main, R.id.fab);
        follow(main, AddDiary.class);

        click(main, R.id.image_image);
        assertPage(main, 2, "Gallery", R.id.im_dot);
        click(main, R.id.fab);
        // On Gallery the button opens a dialog instead of an activity. Dismissing it keeps it out
        // of the later steps.
        assertTrue(dialog().isShowing());
        dialog().dismiss();

        click(main, R.id.settings_image);
        assertPage(main, 3, "Settings", R.id.set_dot);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab).getVisibility());

        click(main, R.id.plan_image);
        assertPage(main, 0, "List of plans", R.id.plan_dot);
        click(main, R.id.fab);
        follow(main, AddPlan.class);
    }

    @Test
    public void lookComesFromSettingsColor() throws Exception {
        ContentValues values = new ContentValues();
        values.put("planTextSize", 20);
        values.put("planDescColor", R.color.color7);
        // With a null selection the update changes every SETTINGS_COLOR row. It runs before the
        // screen is built, so the screen reads these values.
        db().update("SETTINGS_COLOR", values, null, null);
        MainActivity main = main(R.id.plan_image);
        TextView description = (TextView) main.findViewById(R.id.description);
        // Size 20 is in sp while getTextSize returns pixels, hence the scaledDensity factor.
        assertEquals(20 * main.getResources().getDisplayMetrics().scaledDensity, description.getTextSize(), 0.01f);
        assertEquals(ContextCompat.getColor(main, R.color.color7), description.getCurrentTextColor());
    }

    @Test
    public void passcodeAgainAfterMoreThanThreeMinutesAway() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        controller.pause().stop();
        // Exactly 180 000 ms, three minutes, must not trigger the passcode. pause is set after
        // stop so the gap is known.
        main.pause = System.currentTimeMillis() - 180_000;
        controller.start();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        controller.pause().stop();
        main.pause = System.currentTimeMillis() - 181_000;
        controller.start();
        follow(main, Password.class);
        assertTrue(main.isFinishing());
    }
}
