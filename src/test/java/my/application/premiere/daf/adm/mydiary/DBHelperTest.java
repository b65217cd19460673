package my.application.premiere.daf.adm.mydiary;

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
}
