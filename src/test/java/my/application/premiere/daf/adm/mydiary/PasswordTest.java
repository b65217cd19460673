/*
 * Tests of Password as the entry point. With protection off it goes straight to MainActivity. With
 * a passcode it waits for the keypad and rejects a wrong code, and the key word can switch
 * protection off.
 */
package my.application.premiere.daf.adm.mydiary;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static my.application.premiere.daf.adm.mydiary.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the passcode gate. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Turns protection on with passcode 1234 and key word cat in SECURITY row 1 before the
     * activity starts, so it opens as the gate.
     */
    private static Password gate() {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        values.put("password", "1234");
        values.put("key_word", "cat");
        db().update("SECURITY", values, "_id = ?", new String[]{"1"});
        return start(Password.class);
    }

    @Test
    public void withoutPasscodeGoesStraightToMain() {
        Password password = start(Password.class);
        follow(password, MainActivity.class);
        assertTrue(password.isFinishing());
    }

    @Test
    public void keypadAndRightCodeOpenMain() {
        Password password = gate();
        assertNull(shadowOf(password).getNextStartedActivity());
        // The keys 1, 2, 9, backspace, 3, 4 leave 1234, because backspace removes the 9.
        for (int id : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_9, R.id.backspace, R.id.btn_3, R.id.btn_4})
            click(password, id);
        assertEquals("1234", ((EditText) password.findViewById(R.id.password)).getText().toString());
        click(password, R.id.check);
        follow(password, MainActivity.class);
        assertTrue(password.isFinishing());
    }

    @Test
    public void wrongCodeClearsTheFieldAndShakes() {
        Password password = gate();
        click(password, R.id.btn_5);
        // A wrong single digit empties the field, puts an animation on the layout and opens
        // nothing.
        password.findViewById(R.id.check).performClick();
        assertEquals("", ((EditText) password.findViewById(R.id.password)).getText().toString());
        assertNotNull(password.findViewById(R.id.linear_layout).getAnimation());
        assertNull(shadowOf(password).getNextStartedActivity());
        assertFalse(password.isFinishing());
    }

    @Test
    public void keyWordTurnsProtectionOff() {
        Password password = gate();
        click(password, R.id.forgot_password);
        views(dialog().getWindow().getDecorView(), EditText.class).get(0).setText("dog");
        answer(DialogInterface.BUTTON_POSITIVE);
        // A wrong key word shows "Incorrect!" and leaves all three SECURITY columns as they were.
        assertEquals("Incorrect!", ShadowToast.getTextOfLatestToast());
        assertEquals(list("1|1234|cat"), rows("select status, password, key_word from SECURITY"));
        assertNull(shadowOf(password).getNextStartedActivity());

        click(password, R.id.forgot_password);
        views(dialog().getWindow().getDecorView(), EditText.class).get(0).setText("cat");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The right key word sets status 0 and empties passcode and key word, which rows returns
        // as "0||". Then MainActivity opens.
        assertEquals(list("0||"), rows("select status, password, key_word from SECURITY"));
        follow(password, MainActivity.class);
    }
}
