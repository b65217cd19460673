/*
 * Lets the user turn a passcode on or off and set the password and key word kept in row 1 of the
 * SECURITY table. onCreate reads that row through DBHelper to set the switch and to fill or dim
 * the fields, and the switch listener enables or disables them as it changes. The save menu item
 * checks the fields, writes status, password and key_word back to the same row, then closes the
 * screen. With the switch off it stores status 0 and blank values.
 */
package my.application.premiere.daf.adm.mydiary.Settings;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.R;

public class Security extends AppCompatActivity {
    SwitchCompat switchCompat;
    EditText password;
    EditText confirm;
    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        switchCompat = findViewById(R.id.switch_passcode);
        password = findViewById(R.id.password_edit_text);
        confirm = findViewById(R.id.confirm_password);
        email = findViewById(R.id.email_edit_text);

        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the row with _id 1 is read; if it is missing, the defaults below leave the passcode
        // off with empty values.
        Cursor cursor = db.query("SECURITY", null, "_id = ?", new String[]{String.valueOf(1)}, null, null, null);
        int status = 0;
        String passwordCursor = "";
        String keyWord = "";

        if (cursor.moveToFirst()) {
            int statusColumnIndex = cursor.getColumnIndex("status");
            int passwordColumnIndex = cursor.getColumnIndex("password");
            int keyWordColumnIndex = cursor.getColumnIndex("key_word");
            status = cursor.getInt(statusColumnIndex);
            passwordCursor = cursor.getString(passwordColumnIndex);
            keyWord = cursor.getString(keyWordColumnIndex);
        }

        final LinearLayout linearLayout = findViewById(R.id.linear_password);
        // status 0 means off: the fields are disabled and their container is dimmed to 30%
        // opacity.
        if (status == 0) {
            password.setEnabled(false);
            confirm.setEnabled(false);
            email.setEnabled(false);
            linearLayout.setAlpha(0.3f);
        } else {
            // Checked before the listener is attached, so the listener does not run here and the
            // fields stay enabled as they were.
            switchCompat.setChecked(true);
            // Both password boxes get the stored password, so a save without edits passes the
            // match check.
            password.setText(passwordCursor);
            confirm.setText(passwordCursor);
            email.setText(keyWord);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    password.setEnabled(true);
                    confirm.setEnabled(true);
                    email.setEnabled(true);
                    linearLayout.setAlpha(1f);
                }else{
                    password.setEnabled(false);
                    confirm.setEnabled(false);
                    email.setEnabled(false);
                    linearLayout.setAlpha(0.3f);
                }
            }
        });

        cursor.close();
        db.close();
        dbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_menu) {
            // With the switch on, all three fields must be non-empty and the two passwords equal
            // before anything is written.
            if (switchCompat.isChecked()) {
                if (!password.getText().toString().isEmpty() && !confirm.getText().toString().isEmpty()
                        && !email.getText().toString().isEmpty()) {
                    // Resets all three backgrounds first, clearing error marks from an earlier
                    // failed save.
                    email.setBackgroundResource(R.drawable.edit_password);
                    confirm.setBackgroundResource(R.drawable.edit_password);
                    password.setBackgroundResource(R.drawable.edit_password);
                    // On a mismatch both password boxes are emptied and marked in error; nothing
                    // is saved and the screen stays open.
                    if (!password.getText().toString().equals(confirm.getText().toString())) {
                        password.setText("");
                        confirm.setText("");
                        password.setBackgroundResource(R.drawable.edit_text_error);
                        confirm.setBackgroundResource(R.drawable.edit_text_error);
                    } else {
                        DBHelper dbHelper = new DBHelper(Security.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("status", 1);
                        contentValues.put("password", password.getText().toString());
                        contentValues.put("key_word", email.getText().toString());
                        // Writes only to the row with _id 1; update adds no row, so nothing is
                        // stored if that row is absent.
                        db.update("SECURITY", contentValues, "_id = ?", new String[]{String.valueOf(1)});

                        db.close();
                        dbHelper.close();
                        finish();
                    }
                } else {
                    // Each empty field is marked on its own and each filled one is reset, so the
                    // user sees exactly which fields are missing.
                    if (password.getText().toString().isEmpty())
                        password.setBackgroundResource(R.drawable.edit_text_error);
                    else
                        password.setBackgroundResource(R.drawable.edit_password);

                    if (confirm.getText().toString().isEmpty())
                        confirm.setBackgroundResource(R.drawable.edit_text_error);
                    else
                        confirm.setBackgroundResource(R.drawable.edit_password);

                    if (email.getText().toString().isEmpty())
                        email.setBackgroundResource(R.drawable.edit_text_error);
                    else
                        email.setBackgroundResource(R.drawable.edit_password);
                }
            } else {
                // With the switch off no field is checked; the passcode is turned off and the
                // stored password and key word are blanked.
                DBHelper dbHelper = new DBHelper(Security.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues contentValues = new ContentValues();
                contentValues.put("status", 0);
                contentValues.put("password", "");
                contentValues.put("key_word", "");
                db.update("SECURITY", contentValues, "_id = ?", new String[]{String.valueOf(1)});

                db.close();
                dbHelper.close();
                finish();
            }
        }
        // Every item, including save, is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
