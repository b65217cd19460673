/*
 * Holds one diary entry for display, loading the images linked to it from the database as soon as
 * it is built. The constructor follows the INDEX_DIARY_IMAGE rows for this id into IMAGES and
 * fills two lists kept aligned by index. It then turns the date into readable text, while
 * dateNumber keeps the raw value.
 */
package my.application.premiere.daf.adm.mydiary.Item;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.DBHelper;

public class NoteItem {
    long id;
    String theme;
    String description;
    /**
     * date holds the text built by changeDate; dateNumber keeps the string as it was passed in.
     */
    String date, dateNumber;
    String time;
    List<String> listImage;
    List<Integer> listImageID;

    public NoteItem(Context context, long id,
                    String theme, String description, String date, String time) {
        this.id = id;
        this.theme = theme;
        this.description = description;
        this.date = date;
        this.dateNumber = date;
        this.time = time;
        this.listImage = new ArrayList<>();
        this.listImageID = new ArrayList<>();

        // Runs after dateNumber is copied; on a parse failure date keeps the raw value set above.
        changeDate(date);

        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each link row whose id_diary equals this entry's id names one image; with no links both
        // lists stay empty.
        Cursor cursor = db.query("INDEX_DIARY_IMAGE", null,
                "id_diary = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            int idImageColumnIndex = cursor.getColumnIndex("id_image");

            do {
                // A link whose IMAGES row is absent is logged and skipped, so neither list gains
                // an entry and the two stay aligned.
                Cursor cursor2 = db.query("IMAGES", null, "_id = ?",
                        new String[]{cursor.getString(idImageColumnIndex)}, null, null, null);
                if (cursor2.moveToFirst()) {
                    int idColumnIndex2 = cursor2.getColumnIndex("_id");
                    int imageColumnIndex = cursor2.getColumnIndex("image");
                    listImageID.add(cursor2.getInt(idColumnIndex2));
                    listImage.add(cursor2.getString(imageColumnIndex));
                } else {
                    Log.d("mTAG", "Note item : 0 Row Cursor2");
                }
                cursor2.close();
            } while (cursor.moveToNext());
            Log.d("mTAG", "Image size: " + listImage.size());
        } else {
            Log.d("mTAG", "Note item : 0 Row Cursor");
        }
        cursor.close();
        db.close();
        dbHelper.close();

    }

    public void changeDate(String date) {
        // For 15.03.2020 the result is the short weekday, then ", 15", a space, the month name,
        // two spaces and 2020; the names follow the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        try {
            Date d = sdf.parse(date);

            SimpleDateFormat ndf = new SimpleDateFormat("EEE");
            this.date = ndf.format(d);

            ndf = new SimpleDateFormat("MMMM");

            // Drops a leading zero from the day: for 05.03.2020 only the 5 is appended.
            if (Integer.parseInt(date.substring(0, 1)) == 0) {
                this.date += ", " + date.substring(1, 2);
            } else {
                this.date += ", " + date.substring(0, 2);
            }

            this.date += " " + ndf.format(d);

            ndf = new SimpleDateFormat("yyyy");
            this.date += "  " + ndf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public List<Integer> getListImageID() {
        return listImageID;
    }

    public String getDateNumber() {
        return dateNumber;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stores the text as given, without reformatting it or changing dateNumber.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getListImage() {
        return listImage;
    }

    /**
     * Replaces only the image strings; listImageID stays as it was.
     */
    public void setListImage(List<String> listImage) {
        this.listImage = listImage;
    }
}
