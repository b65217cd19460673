package my.application.premiere.daf.adm.mydiary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the database, the main looper, dialogs, views and the image picker. */
final class Support {

    static SQLiteDatabase db() {
        return new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Each row of a query as its columns joined by "|". */
    static List<String> rows(String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                rows.add(String.join("|", row));
            }
        }
        return rows;
    }

    /** Runs the main looper a second on, animations included. */
    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** The activity that from started last, which must be of the given class, started in turn. */
    static <T extends Activity> T follow(Activity from, Class<T> activity) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return start(activity, next);
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The MainActivity page shown after its tab icon is tapped; the Notes page is loaded. */
    static MainActivity main(int tabIcon) throws InterruptedException {
        return show(start(MainActivity.class), tabIcon);
    }

    static MainActivity show(MainActivity main, int tabIcon) throws InterruptedException {
        click(main, tabIcon);
        View loading = main.findViewById(R.id.card_view);
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        idle();
        return main;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void answer(int button) {
        Dialog dialog = dialog();
        if (dialog instanceof android.support.v7.app.AlertDialog)
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Every view of a type below root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The texts of the shown TextViews with that id below root. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class))
            if (view.getId() == id && view.isShown()) texts.add(view.getText().toString());
        return texts;
    }

    static View withText(View root, String text) {
        for (TextView view : views(root, TextView.class))
            if (view.getText().toString().equals(text)) return view;
        throw new AssertionError("no view shows " + text);
    }

    /** A picture file on external storage, as a gallery holds it. */
    static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Picks a file in the system picker after the activity asked for it: the permission is
     * granted, the picker opens, and MediaStore gives the file's path for the picked URI.
     */
    static void pick(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        int request = shadow.getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(request, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        Uri uri = Uri.parse("content://picker/images/" + file.getName());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{file.getPath()}});
        shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        return Arrays.asList(items);
    }
}
