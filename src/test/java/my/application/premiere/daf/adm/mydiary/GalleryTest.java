package my.application.premiere.daf.adm.mydiary;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import my.application.premiere.daf.adm.mydiary.Fragment.ImageFragment;

import static my.application.premiere.daf.adm.mydiary.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Albums, an album's images, and viewing them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static File folder(long album) {
        return new File(Environment.getExternalStorageDirectory(), ".DiaryApp/.Album_" + album);
    }

    /** An album with pictures in its own folder, as ImageList stores them. */
    private static long album(String name, String... pictures) throws Exception {
        ContentValues values = new ContentValues();
        values.put("name_album", name);
        long id = db().insert("ALBUMS", null, values);
        for (String picture : pictures) {
            File file = new File(folder(id), picture);
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
            values.clear();
            values.put("id_album", id);
            values.put("image", file.getPath());
            db().insert("IMAGES", null, values);
        }
        return id;
    }

    private static View row(View root, String name) {
        return (View) withText(root, name).getParent();
    }

    private static View cell(ImageList list, int position) {
        return ((GridView) list.findViewById(R.id.grid_view)).getChildAt(position).findViewById(R.id.image_square);
    }

    @Test
    public void albumsWithCountsAddRenameDelete() throws Exception {
        long trips = album("Trips", "1.jpg", "2.jpg", "3.jpg");
        MainActivity main = main(R.id.image_image);
        View albums = main.findViewById(R.id.image_recycler_view);
        assertEquals(list("Images in notes", "Trips"), texts(albums, R.id.album_title));
        assertEquals(list("0 pictures", "3 pictures"), texts(albums, R.id.album_number));
        assertEquals(new File(folder(trips), "3.jpg").getPath(), ImageFragment.list.get(1).getImagePath());

        click(main, R.id.fab);
        ((EditText) dialog().findViewById(R.id.name)).setText("Pets");
        dialog().findViewById(R.id.add_album).performClick();
        idle();
        assertEquals(list("Images in notes", "Trips", "Pets"), rows("select name_album from ALBUMS order by _id"));
        assertEquals(list("Images in notes", "Trips", "Pets"), texts(albums, R.id.album_title));

        click(row(albums, "Pets"), R.id.image_edit);
        click(row(albums, "Pets"), R.id.card_edit);
        assertEquals("Edit album", ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        ((EditText) dialog().findViewById(R.id.name)).setText("Animals");
        dialog().findViewById(R.id.add_album).performClick();
        idle();
        assertEquals(list("Images in notes", "Trips", "Animals"), rows("select name_album from ALBUMS order by _id"));
        assertEquals(list("Images in notes", "Trips", "Animals"), texts(albums, R.id.album_title));

        // The album that moves up into the deleted row keeps its new name, with the menu closed.
        click(row(albums, "Trips"), R.id.image_edit);
        click(row(albums, "Trips"), R.id.card_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(list("Images in notes", "Animals"), rows("select name_album from ALBUMS order by _id"));
        assertEquals(list(), rows("select * from IMAGES"));
        assertFalse(folder(trips).exists());
        assertEquals(list("Images in notes", "Animals"), texts(albums, R.id.album_title));
        View animals = row(albums, "Animals");
        for (int card : new int[]{R.id.more_edit, R.id.card_edit, R.id.card_delete})
            assertEquals(View.INVISIBLE, animals.findViewById(card).getVisibility());
        assertTrue(animals.performClick());
        assertEquals(ImageList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyAlbumButTheFirstHasItsMenuAfterAScroll() throws Exception {
        for (int i = 1; i <= 12; i++) album("Album " + i);
        android.support.v7.widget.RecyclerView albums = main(R.id.image_image).findViewById(R.id.image_recycler_view);
        for (int step = 0; step < 8; step++) {
            albums.scrollBy(0, albums.getChildAt(0).getHeight());
            idle();
            for (int i = 0; i < albums.getChildCount(); i++)
                assertEquals(View.VISIBLE, albums.getChildAt(i).findViewById(R.id.image_edit).getVisibility());
        }
        assertEquals(list("Album 8", "Album 9", "Album 10", "Album 11"), texts(albums, R.id.album_title));
    }

    @Test
    public void albumImagesAddedSelectedAndDeleted() throws Exception {
        long trips = album("Trips", "1.jpg");
        MainActivity main = main(R.id.image_image);
        assertTrue(row(main.findViewById(R.id.image_recycler_view), "Trips").performClick());
        ImageList images = follow(main, ImageList.class);
        click(images, R.id.add_image_fab);
        pick(images, picture("beach.jpg"));
        // The grid holds the copy in the album's folder, as IMAGES does.
        String copy = rows("select image from IMAGES where id_album = ? order by _id", String.valueOf(trips)).get(1);
        assertEquals(folder(trips).getPath(), new File(copy).getParent());
        assertEquals(list(new File(folder(trips), "1.jpg").getPath(), copy), ImageList.list);
        assertEquals(2, ((GridView) images.findViewById(R.id.grid_view)).getChildCount());
        // A picked file that can't be copied adds nothing.
        click(images, R.id.add_image_fab);
        pick(images, new File(folder(trips), "gone.jpg"));
        assertEquals(list(new File(folder(trips), "1.jpg").getPath(), copy), rows("select image from IMAGES"));
        assertEquals(list(new File(folder(trips), "1.jpg").getPath(), copy), ImageList.list);

        // A selected cell that the grid builds again, as a scroll does, stays selected and counted
        // once, so its check ends delete mode.
        assertTrue(cell(images, 0).performLongClick());
        ((BaseAdapter) ((GridView) images.findViewById(R.id.grid_view)).getAdapter()).notifyDataSetChanged();
        idle();
        View check = ((View) cell(images, 0).getParent()).findViewById(R.id.image_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertTrue(check.performClick());
        assertFalse(ImageList.deleteImages);

        assertTrue(cell(images, 1).performLongClick());
        click(images, R.id.add_image_fab);
        assertEquals("Delete images", shadowOf((AlertDialog) dialog()).getTitle().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(list(new File(folder(trips), "1.jpg").getPath()), rows("select image from IMAGES"));
        assertEquals(list(new File(folder(trips), "1.jpg").getPath()), ImageList.list);
        assertEquals(1, ((GridView) images.findViewById(R.id.grid_view)).getChildCount());

        // Leaving in delete mode: the album opened again starts out of it.
        assertTrue(cell(images, 0).performLongClick());
        images.finish();
        ImageList again = start(ImageList.class, new Intent().putExtra("id", trips));
        click(again, R.id.add_image_fab);
        assertEquals(3, shadowOf(again).getLastRequestedPermission().requestCode);
    }

    @Test
    public void notesAlbumTakesNoImagesHere() throws Exception {
        File picture = picture("a.jpg");
        ContentValues values = new ContentValues();
        values.put("id_album", 1);
        values.put("image", picture.getPath());
        db().insert("IMAGES", null, values);
        ImageList images = start(ImageList.class, new Intent().putExtra("id", 1L));
        assertEquals(View.INVISIBLE, images.findViewById(R.id.add_image_fab).getVisibility());
        assertFalse(cell(images, 0).performLongClick());
    }

    @Test
    public void viewImagesFromTheGridAtTheOneTapped() throws Exception {
        long trips = album("Trips", "1.jpg", "2.jpg", "3.jpg");
        ImageList images = start(ImageList.class, new Intent().putExtra("id", trips));
        assertTrue(cell(images, 1).performClick());
        ViewImage view = follow(images, ViewImage.class);
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        click(view, R.id.back_im);
        assertTrue(view.isFinishing());

        ViewImage one = start(ViewImage.class, new Intent().putExtra("filePath", new File(folder(trips), "2.jpg").getPath()));
        assertEquals(1, ((ViewPager) one.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
