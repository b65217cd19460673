/*
 * Gates the diary behind a numeric password kept in row 1 of the SECURITY table. onCreate reads
 * that row's status, password and key word into fields and tints the background from
 * SETTINGS_COLOR. It goes straight to MainActivity when reading fails or status is 0. Otherwise an
 * on-screen keypad builds the entry in an EditText, the check icon compares it with the stored
 * password, and a forgot-password dialog can turn protection off when the stored key word is
 * typed.
 */
package my.application.premiere.daf.adm.mydiary;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Password extends AppCompatActivity {

    /**
     * Filled from SECURITY row 1 in onCreate. They keep these initial values when that row does
     * not exist, so a missing row counts as protection off.
     */
    int status = 0;
    String pass = "";
    String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final DBHelper db = new DBHelper(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        RelativeLayout background = findViewById(R.id.background_password_linear);
        // Fallback background, replaced below by the stored mainColor when SETTINGS_COLOR has a
        // row.
        background.setBackgroundResource(R.drawable.color_0);

        try {
            SQLiteDatabase dbase = db.getWritableDatabase();
            Cursor cursor = dbase.query("SECURITY",
                    null, "_id = ?", new String[]{"1"}, null, null, null);
            if (cursor.moveToFirst()){
                int statusIndex = cursor.getColumnIndex("status");
                int passIndex = cursor.getColumnIndex("password");
                int keyWordIndex = cursor.getColumnIndex("key_word");
                status = cursor.getInt(statusIndex);
                pass = cursor.getString(passIndex);
                keyWord = cursor.getString(keyWordIndex);
            }
            cursor.close();

            Cursor cursor1 = dbase.query("SETTINGS_COLOR",
                    null, null, null, null, null, null);
            if (cursor1.moveToFirst()){
                int mainColor = cursor1.getInt(cursor1.getColumnIndex("mainColor"));
                background.setBackgroundResource(mainColor);

            } else {
                Log.d("mTAG", "Password: SETTINGS_COLOR is empty!!!");
            }
            cursor1.close();

            dbase.close();
            db.close();
        }catch (Exception e){
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            return;
        }

        final LinearLayout linearLayout = findViewById(R.id.linear_layout);

        // Password protection is off
        if (status == 0){
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }

        final EditText password = findViewById(R.id.password);
        final Button btn[] = new Button[10];
        btn[0] = findViewById(R.id.btn_0);
        btn[1] = findViewById(R.id.btn_1);
        btn[2] = findViewById(R.id.btn_2);
        btn[3] = findViewById(R.id.btn_3);
        btn[4] = findViewById(R.id.btn_4);
        btn[5] = findViewById(R.id.btn_5);
        btn[6] = findViewById(R.id.btn_6);
        btn[7] = findViewById(R.id.btn_7);
        btn[8] = findViewById(R.id.btn_8);
        btn[9] = findViewById(R.id.btn_9);
        final ImageView backspace = findViewById(R.id.backspace);
        final ImageView check = findViewById(R.id.check);

        // Each digit button appends its own label text, so the digits entered come from the
        // layout. j is a final copy of i because the anonymous listener cannot capture the
        // changing loop variable.
        for (int i = 0; i < btn.length; i++){
            final int j = i;
            btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    password.setText(password.getText().toString() + btn[j].getText().toString());
                }
            });
        }

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs an exact string match with the stored password. A wrong entry clears the
                // field and shakes the keypad layout so the user starts again.
                if (password.getText().toString().equals(pass)){
                    Intent i = new Intent(Password.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    password.setText("");
                    Animation shake = AnimationUtils.loadAnimation(Password.this, R.anim.shake);
                    linearLayout.startAnimation(shake);
                }
            }
        });

        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the last character; the empty check avoids substring(0, -1), which would
                // throw.
                if (!password.getText().toString().isEmpty()){
                    password.setText(password.getText().toString().substring(0, password.getText().toString().length() - 1));
                }
            }
        });

        TextView forgotPassword = findViewById(R.id.forgot_password);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder adb = new AlertDialog.Builder(Password.this);
                final EditText edittext = new EditText(Password.this);
                adb.setMessage("Please, enter your e-mail or key word");
                adb.setTitle("Reset password");
                adb.setView(edittext);
                adb.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // When the text matches the stored key word, row 1 is overwritten with
                        // status 0 and an empty password and key word. This turns protection off
                        // for later launches, and MainActivity is opened. Any other text only
                        // shows a toast and changes nothing.
                        if (edittext.getText().toString().equals(keyWord)){
                            DBHelper db = new DBHelper(Password.this);
                            SQLiteDatabase dbase = db.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("_id", 1);
                            values.put("status", 0);
                            values.put("password", "");
                            values.put("key_word", "");
                            dbase.update("SECURITY", values, "_id = ?", new String[]{"1"});

                            Intent intent = new Intent(Password.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                            dbase.close();
                            db.close();
                        } else {
                            Toast.makeText(Password.this, "Incorrect!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                adb.show();
            }
        });


    }


}
