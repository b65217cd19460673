/*
 * Robolectric tests of the plans list on the main screen and of AddPlan. plan() writes PLANS rows
 * dated relative to today, and header() turns a stored date into the expected day header. The list
 * shows one header per day in date order, with that day's plans below it. A "Welcome!" plan dated
 * today is PLANS row 1 in these tests, so today has a header and Exam gets _id 2. Adding, editing
 * and deleting go through the UI and are checked against PLANS.
 */
package my.application.premiere.daf.adm.mydiary;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import my.application.premiere.daf.adm.mydiary.FAB.AddPlan;

import static my.application.premiere.daf.adm.mydiary.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plans list, adding plans, and changing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /** A day this many days from today, as PLANS stores it. */
    private static String day(int days) {
        // Moves today by whole days, letting Calendar carry over month and year ends, so day(-300)
        // lands in an earlier year when needed.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime());
    }

    private static String header(String day) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        // The header is the day and the month name in the default locale. A leading zero is cut,
        // so 05.03 gives "5 March" in English.
        String header = new SimpleDateFormat("dd MMMM").format(format.parse(day));
        return header.startsWith("0") ? header.substring(1) : header;
    }

    private static void plan(String theme, String day) {
        ContentValues values = new ContentValues();
        values.put("theme", theme);
        values.put("description", theme + " in detail");
        values.put("date", day);
        db().insert("PLANS", null, values);
    }

    /**
     * The theme view sits inside a nested layout, so its grandparent is the row.
     */
    private static View row(View root, String theme) {
        return (View) withText(root, theme).getParent().getParent();
    }

    @Test
    public void everyDayEarliestFirstWithItsPlans() throws Exception {
        plan("Dentist", day(40));
        plan("Exam", day(-300));
        plan("Call home", day(3));
        plan("Shopping", day(40));
        View root = main(R.id.plan_image).findViewById(R.id.recycler_item);
        // Dentist and Shopping share day 40 and get one header between them. Days are ordered by
        // date, not by insertion: -300, 0, 3, 40.
        assertEquals(list(header(day(-300)), header(day(0)), header(day(3)), header(day(40))), texts(root, R.id.date));
        // Within day 40 the plans keep insertion order, Dentist before Shopping.
        assertEquals(list("Exam", "Welcome!", "Call home", "Dentist", "Shopping"), texts(root, R.id.theme));

        // Days bound again, as a scroll binds recycled rows, show their own plans once, also
        // after a tap on a day.
        assertTrue(((ViewGroup) root).getChildAt(0).performClick());
        ((android.support.v7.widget.RecyclerView) root).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(list(header(day(-300)), header(day(0)), header(day(3)), header(day(40))), texts(root, R.id.date));
        assertEquals(list("Exam", "Welcome!", "Call home", "Dentist", "Shopping"), texts(root, R.id.theme));
    }

    private static void type(View row, String theme, String desc) {
        ((EditText) row.findViewById(R.id.theme)).setText(theme);
        ((EditText) row.findViewById(R.id.desc)).setText(desc);
    }

    @Test
    public void addSeveralPlansOnAPickedDate() throws Exception {
        MainActivity main = main(R.id.plan_image);
        click(main, R.id.fab);
        AddPlan add = follow(main, AddPlan.class);
        click(add, R.id.calendar);
        ((DatePickerDialog) dialog()).updateDate(2027, 0, 5);
        // updateDate months are zero-based, so (2027, 0, 5) is 05.01.2027.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("05.01.2027", texts(add.getWindow().getDecorView(), R.id.calendar).get(0));

        // The form starts with one plan row, so two clicks make three.
        click(add, R.id.add_plan_btn);
        click(add, R.id.add_plan_btn);
        android.support.v7.widget.RecyclerView recycler = add.findViewById(R.id.recycler_view);
        assertEquals(3, recycler.getChildCount());
        type(recycler.getChildAt(0), "Run", "5 km");
        type(recycler.getChildAt(1), "Read", "A chapter");
        type(recycler.getChildAt(2), "Cook", "Soup");
        // Deleting the third row drops its typed text and leaves two numbered rows.
        click(recycler.getChildAt(2), R.id.delete);
        assertEquals(list("Plan \u21161", "Plan \u21162"), texts(recycler, R.id.plan_number));

        shadowOf(add).clickMenuItem(R.id.save_menu);
        // Only the two kept rows are saved, in their order, with the picked date.
        assertEquals(list("Run|5 km", "Read|A chapter"),
                rows("select theme, description from PLANS where date = ? order by _id", "05.01.2027"));
        assertTrue(add.isFinishing());
        View list = follow(add, MainActivity.class).findViewById(R.id.recycler_item);
        assertEquals(list("Welcome!", "Run", "Read"), texts(list, R.id.theme));
    }

    @Test
    public void anEmptyFieldSavesNothingAndIsMarked() throws Exception {
        AddPlan add = start(AddPlan.class);
        android.support.v7.widget.RecyclerView recycler = add.findViewById(R.id.recycler_view);
        // A filled theme with an empty description must save nothing.
        type(recycler.getChildAt(0), "Run", "");
        shadowOf(add).clickMenuItem(R.id.save_menu);
        idle();
        // Only the Welcome! row that was already there remains.
        assertEquals(1, rows("select * from PLANS").size());
        assertFalse(add.isFinishing());
        View row = recycler.getChildAt(0);
        assertEquals(Color.GRAY, ((EditText) row.findViewById(R.id.theme)).getCurrentHintTextColor());
        // Only the empty field's hint turns red.
        assertEquals(Color.RED, ((EditText) row.findViewById(R.id.desc)).getCurrentHintTextColor());
    }

    @Test
    public void editAndDeletePlans() throws Exception {
        plan("Exam", day(5));
        plan("Party", day(5));
        plan("Dentist", day(9));
        View root = main(R.id.plan_image).findViewById(R.id.recycler_item);

        click(row(root, "Exam"), R.id.edit_item);
        ((EditText) dialog().findViewById(R.id.theme)).setText("Hello");
        ((EditText) dialog().findViewById(R.id.desc)).setText("Changed");
        dialog().findViewById(R.id.change).performClick();
        idle();
        // The change button writes the edit to the same PLANS row.
        assertEquals(list("2|Hello|Changed"), rows("select _id, theme, description from PLANS where _id = 2"));
        assertEquals(list("Welcome!", "Hello", "Party", "Dentist"), texts(root, R.id.theme));

        // A day keeps its header while it has plans, and loses it with its last one; the rows
        // rebound after a delete keep an earlier edit, and so does their edit dialog.
        click(row(root, "Party"), R.id.delete_item);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(row(root, "Dentist"), R.id.delete_item);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(list("Welcome!", "Hello"), rows("select theme from PLANS order by _id"));
        assertEquals(list("Welcome!", "Hello"), texts(root, R.id.theme));
        assertEquals(list("Changed"), texts(row(root, "Hello"), R.id.description));
        click(row(root, "Hello"), R.id.edit_item);
        assertEquals("Changed", ((EditText) dialog().findViewById(R.id.desc)).getText().toString());
        // Day 9 lost its header with Dentist. Day 5 keeps its header through Hello.
        assertEquals(list(header(day(0)), header(day(5))), texts(root, R.id.date));
    }
}
