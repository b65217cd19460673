package my.application.premiere.daf.adm.mydiary;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static my.application.premiere.daf.adm.mydiary.Support.*;
import static org.junit.Assert.assertEquals;

/** The rows a new database starts with. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void newDatabaseIsSeeded() {
        assertEquals(list("1|Welcome!|" + new SimpleDateFormat("dd.MM.yyyy").format(new Date())),
                rows("select _id, theme, date from PLANS"));
        assertEquals(list("1|Images in notes"), rows("select * from ALBUMS"));
        assertEquals(list("1|0||"), rows("select * from SECURITY"));
        assertEquals(list("1|0|" + R.drawable.color_4 + "|" + Color.WHITE + "|" + R.drawable.color_4 + "|"
                        + R.color.color25 + "|" + R.color.color25 + "|" + R.color.color25 + "|" + R.drawable.color_white
                        + "|" + R.color.colorNight + "|" + R.color.colorNight + "|14|13"),
                rows("select * from SETTINGS_COLOR"));
        assertEquals(list(), rows("select * from DIARIES"));
    }

    @Test
    public void anUpgradeKeepsThePasscodeAndTheColours() {
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("status", 1);
        values.put("password", "1234");
        values.put("key_word", "cat");
        db.update("SECURITY", values, null, null);
        values.clear();
        values.put("planTextSize", 20);
        db.update("SETTINGS_COLOR", values, null, null);
        db.setVersion(DBHelper.DATABASE_VERSION - 1);
        db.close();
        assertEquals(list("1|1|1234|cat"), rows("select * from SECURITY"));
        assertEquals(list("20"), rows("select planTextSize from SETTINGS_COLOR"));
        assertEquals(DBHelper.DATABASE_VERSION, db().getVersion());
    }
}
