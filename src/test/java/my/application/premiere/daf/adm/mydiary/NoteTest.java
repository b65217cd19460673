/*
 * Robolectric tests of the notes list and of AddDiary, run on a tall h1280dp screen. note() writes
 * rows straight into DIARIES, IMAGES and INDEX_DIARY_IMAGE. The tests then open the main screen on
 * the diary tab and check row order, date text, which image cards show and what a card tap starts.
 * Adding, editing and deleting go through the UI and are checked by querying the same tables and
 * the image files on disk.
 */
package my.application.premiere.daf.adm.mydiary;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.FAB.AddDiary;

import static my.application.premiere.daf.adm.mydiary.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes list, adding a note, and changing and deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class NoteTest {

    /** A note in DIARIES with its images in album 1, as AddDiary leaves it. */
    private static long note(String theme, String date, File... images) {
        // One ContentValues is reused for all three tables. clear() before each reuse keeps one
        // table's columns out of the next insert.
        ContentValues values = new ContentValues();
        values.put("theme", theme);
        values.put("description", theme + " in detail");
        values.put("date", date);
        values.put("time", "10:00");
        long id = db().insert("DIARIES", null, values);
        for (File image : images) {
            values.clear();
            values.put("id_album", 1);
            values.put("image", image.getPath());
            // Each image gets its own IMAGES row in album 1. Its row id is the key the index row
            // joins on.
            long imageId = db().insert("IMAGES", null, values);
            values.clear();
            values.put("id_image", imageId);
            values.put("id_diary", id);
            db().insert("INDEX_DIARY_IMAGE", null, values);
        }
        return id;
    }

    private static View row(View root, String theme) {
        // The row is taken as the direct parent of the view showing the theme, so this relies on
        // that view sitting straight inside the row layout.
        return (View) withText(root, theme).getParent();
    }

    private static List<Integer> shownCards(View row) {
        List<Integer> shown = new ArrayList<>();
        int[] cards = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4};
        // Returns the 1-based positions of the visible cards. For example, cards 1 and 2 shown
        // give [1, 2], and no card shown gives an empty list.
        for (int i = 0; i < 4; i++) if (row.findViewById(cards[i]).getVisibility() == View.VISIBLE) shown.add(i + 1);
        return shown;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void notesNewestFirstWithDatesAndImages() throws Exception {
        note("Spring", "01.03.2026");
        File first = picture("a.jpg");
        note("Autumn", "20.11.2026", first, picture("b.jpg"));
        note("Summer", "15.06.2026");
        MainActivity main = main(R.id.diary_image);
        View list = main.findViewById(R.id.recycler_diary);
        // Insertion order was Spring, Autumn, Summer. The list must instead run by date, newest
        // first: 20.11, 15.06, 01.03.
        assertEquals(list("Autumn", "Summer", "Spring"), texts(list, R.id.theme_note));
        View autumn = row(list, "Autumn");
        // The expected text has two spaces before the year, matching the list's date format
        // exactly.
        assertEquals("Fri, 20 November  2026", text(autumn, R.id.date_note));
        assertEquals(list(1, 2), shownCards(autumn));

        click(autumn, R.id.image_diary);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), view.getComponent().getClassName());
        assertEquals(first.getPath(), view.getStringExtra("filePath"));
    }

    @Test
    public void rowsAfterAScrollShowOnlyTheirOwnImages() throws Exception {
        // The path with ".gone" appended names no file, so this note has an image row but nothing
        // on disk.
        note("Missing", "01.01.2026", new File(picture("gone.jpg").getPath() + ".gone"));
        // Notes 2 to 4 have no images and notes 5 to 12 have one each. Their dates are 02.01 to
        // 04.01 and 15.01 to 22.01, so Missing on 01.01 is the oldest and sorts last.
        for (int i = 2; i <= 12; i++)
            if (i < 5) note("Empty " + i, "0" + i + ".01.2026");
            else note("Pictured " + i, (i + 10) + ".01.2026", picture(i + ".jpg"));
        MainActivity main = main(R.id.diary_image);
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.recycler_diary);
        // Scrolling far past the end binds the last rows after the earlier, pictured ones.
        list.scrollBy(0, 100000);
        idle();
        View missing = list.getChildAt(list.getChildCount() - 1);
        assertEquals(list("Missing"), texts(missing, R.id.theme_note));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Empty notes must hide all four cards, whatever their holder showed before.
            if (text(row, R.id.theme_note).startsWith("Empty")) assertEquals(list(), shownCards(row));
        }
        // A missing file's card opens nothing, not the picture that its holder showed before.
        assertEquals(list(1), shownCards(missing));
        click(missing, R.id.image_diary);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void addANoteWithTwoImages() throws Exception {
        MainActivity main = main(R.id.diary_image);
        click(main, R.id.fab);
        AddDiary add = follow(main, AddDiary.class);
        ((EditText) add.findViewById(R.id.theme)).setText("Trip");
        ((EditText) add.findViewById(R.id.desc)).setText("To the sea");
        click(add, R.id.calendar);
        ((DatePickerDialog) dialog()).updateDate(2026, 4, 9);
        answer(DialogInterface.BUTTON_POSITIVE);
        File sea = picture("sea.jpg");
        click(add, R.id.image_diary);
        pick(add, sea);
        click(add, R.id.image_diary2);
        pick(add, picture("sun.jpg"));
        shadowOf(add).clickMenuItem(R.id.save_menu);
        assertTrue(add.isFinishing());

        List<String> notes = rows("select _id, theme, description, date from DIARIES");
        assertEquals(1, notes.size());
        assertTrue(notes.get(0).endsWith("|Trip|To the sea|09.05.2026"));
        // rows joins a row's columns with "|", so the id is the text before the first bar.
        String id = notes.get(0).split("\\|")[0];
        List<String> images = rows("select image from IMAGES where id_album = 1 and _id in "
                + "(select id_image from INDEX_DIARY_IMAGE where id_diary = ?) order by _id", id);
        assertEquals(2, images.size());
        for (String image : images) {
            // Stored paths are in the album 1 folder, not the picked files' paths. The picked file
            // must still exist afterwards.
            assertTrue(image, image.contains("/.DiaryApp/.Album_1/"));
            assertTrue(new File(image).exists());
        }
        assertTrue(sea.exists());

        View list = show(follow(add, MainActivity.class), R.id.diary_image).findViewById(R.id.recycler_diary);
        assertEquals(list(1, 2), shownCards(row(list, "Trip")));
        start(ImageList.class, new Intent().putExtra("id", 1L));
        assertEquals(images, ImageList.list);
    }

    @Test
    public void anEmptyThemeSavesNothingAndIsMarked() {
        AddDiary add = start(AddDiary.class);
        ((EditText) add.findViewById(R.id.desc)).setText("No theme");
        shadowOf(add).clickMenuItem(R.id.save_menu);
        // With only a description filled, saving writes no row and keeps the activity open. The
        // empty theme's hint turns red while the filled description's hint stays gray.
        assertEquals(list(), rows("select * from DIARIES"));
        assertFalse(add.isFinishing());
        assertEquals(Color.RED, ((EditText) add.findViewById(R.id.theme)).getCurrentHintTextColor());
        assertEquals(Color.GRAY, ((EditText) add.findViewById(R.id.desc)).getCurrentHintTextColor());
    }

    @Test
    public void editANoteThenDeleteIt() throws Exception {
        File sea = picture("sea.jpg"), sun = picture("sun.jpg");
        long id = note("Trip", "09.05.2026", sea, sun);
        MainActivity main = main(R.id.diary_image);
        click(row(main.findViewById(R.id.recycler_diary), "Trip"), R.id.edit_item);
        AddDiary edit = follow(main, AddDiary.class);
        assertEquals("Trip", text(edit.getWindow().getDecorView(), R.id.theme));
        assertEquals("09.05.2026", text(edit.getWindow().getDecorView(), R.id.calendar));

        ((EditText) edit.findViewById(R.id.theme)).setText("Holiday");
        click(edit, R.id.image_diary);
        // On an existing note, clicking the first image slot and confirming removes that image,
        // here sea.
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(edit).clickMenuItem(R.id.save_menu);
        assertEquals(list(id + "|Holiday|Trip in detail|09.05.2026"),
                rows("select _id, theme, description, date from DIARIES"));
        // Only sun stays in IMAGES and the index, and sea's file is removed from disk.
        assertEquals(list(sun.getPath()), rows("select image from IMAGES"));
        assertEquals(1, rows("select * from INDEX_DIARY_IMAGE where id_diary = ?", String.valueOf(id)).size());
        assertFalse(sea.exists());

        View list = show(follow(edit, MainActivity.class), R.id.diary_image).findViewById(R.id.recycler_diary);
        View holiday = row(list, "Holiday");
        assertEquals(list(1), shownCards(holiday));
        // Deleting the note must clear its DIARIES row, its IMAGES and index rows, the file on
        // disk and its list row.
        click(holiday, R.id.delete_item);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(list(), rows("select * from DIARIES"));
        assertEquals(list(), rows("select * from IMAGES"));
        assertEquals(list(), rows("select * from INDEX_DIARY_IMAGE"));
        assertFalse(sun.exists());
        assertEquals(list(), texts(list, R.id.theme_note));
    }
}
