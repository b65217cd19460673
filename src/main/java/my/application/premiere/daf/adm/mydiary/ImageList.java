/*
 * Shows the images of one album in a grid and lets the user add or delete them. onCreate reads the
 * album id from the "id" intent extra, fills the static path list from that album's IMAGES rows,
 * and wires the floating button according to deleteImages. When deleteImages is false, the button
 * asks for read permission; onRequestPermissionsResult then opens the system picker, and
 * onActivityResult resolves the picked file's path and passes it to copyFile, which copies the
 * file into the album folder and records it in IMAGES. When deleteImages is true, the button asks
 * for confirmation, deletes the entries at the positions in the adapter's deletePosition, and
 * reloads the list.
 */
package my.application.premiere.daf.adm.mydiary;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.Adapter.GridAdapter;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ImageList extends AppCompatActivity {

    /**
     * The same request code serves the read-permission request and the picker activity, so both
     * callbacks match on it.
     */
    private static final int RESULT_LOAD_IMAGE = 3;
    /**
     * Holds image file paths in query order; the adapter is built on this same object, so adding
     * to it and notifying the adapter updates the grid.
     */
    public static List<String> list;
    /**
     * Is -1 when the intent has no "id" extra; the query then matches only rows whose id_album is
     * -1.
     */
    public static long id_ALBUM;
    GridAdapter adapter;
    public static FloatingActionButton fab;
    /**
     * Static fields outlive this activity instance, so list, id_ALBUM and deleteImages are all
     * reassigned on every onCreate.
     */
    public static boolean deleteImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        // set a MyToolbar
        Toolbar toolbar = findViewById(R.id.toolbar_image);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Images");
        // Copies of picked images are written to external storage.
        permission();

        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Intent intent = getIntent();
        id_ALBUM = intent.getLongExtra("id", -1);
        Log.d("mTAG", "IMAGE_LIST: id = " + id_ALBUM);

        list = new ArrayList<String>();
        deleteImages = false;

        adapter = new GridAdapter(this, list);
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);

        // курсор
        Cursor c = db.query("IMAGES",
                null,
                "id_album = ?",
                new String[]{String.valueOf(id_ALBUM)},
                null,
                null,
                null);

        if (c.moveToFirst()) {

            int imageColIndex = c.getColumnIndex("image");

            do {
                list.add(c.getString(imageColIndex));
                adapter.notifyDataSetChanged();
            } while (c.moveToNext());

        } else {
            Log.d("mTAG", "IMAGE_LIST image not found");
        }
        c.close();

        dbHelper.close();
        db.close();

        //set fab on click event
        fab = findViewById(R.id.add_image_fab);
        if(id_ALBUM == 1) fab.setVisibility(View.INVISIBLE); //Делаем невидимым fab на стандартной альбоме! так как там мы не сможем добавлять изображение.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's icon and action follow deleteImages; the add path goes through the
                // permission request first.
                if (!deleteImages) {
                    image();

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImageList.this);
                    alertDialog.setTitle("Delete images");
                    alertDialog.setMessage("Are you sure you want to delete? ");

                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            final ProgressDialog ringProgressDialog = ProgressDialog.show(ImageList.this,
                                    "Loading", "Please wait...", true);

                            DBHelper myDB = new DBHelper(ImageList.this);
                            SQLiteDatabase db = myDB.getWritableDatabase();

                            // удаляем только выбраные фотки
                            for (int i = 0; i < adapter.deletePosition.size(); i++) {
                                db.delete("IMAGES", "image = ?", new String[]{list.get(adapter.deletePosition.get(i))});
                            }

                            // удаляемые фото есть в list, поэтому мы его очистим, и начинаем снова заполнять
                            list.clear();

                            // курсор
                            Cursor c = db.query("IMAGES",
                                    null,
                                    "id_album = ?",
                                    new String[]{String.valueOf(id_ALBUM)},
                                    null,
                                    null,
                                    null);

                            if (c.moveToFirst()) {
                                int imageColIndex = c.getColumnIndex("image");
                                do {
                                    list.add(c.getString(imageColIndex));
                                    adapter.notifyDataSetChanged();
                                } while (c.moveToNext());
                            } else {
                                Log.d("mTAG", "IMAGE_LIST image not found");
                            }
                            c.close();

                            db.close();
                            myDB.close();

                            dialog.dismiss();

                            ringProgressDialog.dismiss();

                            //close delete && add fab
                            deleteImages = false;//закрываем режим удаления
                            adapter.deleteToAddFAB(); //меняем иконку fab
                            adapter.notifyDataSetChanged();// this need to refresh immediately
                            adapter.deleteNumber = 0;

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    alertDialog.show();

                }
            }
        });
    }


    /**
     * On API 23 and above, write access is checked at run time. Request code 1 has no case in
     * onRequestPermissionsResult, so the answer only passes to super.
     */
    private void permission() {
        //carefully attention on permission on Android version

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("mTAG", "Permission is granted");
            } else {
                Log.v("mTAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("mTAG", "Permission is granted");
        }
    }

    private void image() {
        // The read permission is requested on every tap. If it is already granted, the system
        // answers at once without a dialog, and the picker still opens from the callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RESULT_LOAD_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // open the image picker if permission is granted, otherwise notify the user
            case RESULT_LOAD_IMAGE: {
                // grantResults is empty when the request is interrupted, which counts as a refusal
                // here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                } else
                    Toast.makeText(this, "You don't have permission", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the list unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            try {

                Uri selectedImage = data.getData();
                // The MediaStore DATA column gives a file system path. A provider without that
                // column yields an index of -1, and the method returns.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() < 1) {
                        cursor.close();
                        return;
                    } else {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                        if (columnIndex < 0) {
                            cursor.close();
                            return;
                        }
                        String picturePath = cursor.getString(columnIndex);

                        Log.d("mTAG", "FILE: " + picturePath);
                        cursor.close();

                        File file = new File(picturePath);

                        // The grid holds the path of the copy, as IMAGES does.
                        list.add(copyFile(this, file, id_ALBUM));
                        adapter.notifyDataSetChanged();

                    }
                }

            } catch (OutOfMemoryError outOfMemoryError) {
                Toast.makeText(this, "Don't have memmory", Toast.LENGTH_LONG).show();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //ДЕЛАЕМ КОПИРОВАНИЕ ИЗОБРАЖЕНИЕ ИЗ СИСТЕМНОЙ ТАБЛИЦЫ НА НАШУ ТАБЛИЦУ
    // AddDiary copies a note's images into album 1 with it too.
    public static String copyFile(Context context, File f, long id_album) throws IOException { //Сохраняет ссылку на изображения в колонку image
        DBHelper myDB = new DBHelper(context);
        SQLiteDatabase db = myDB.getWritableDatabase();

        File albumFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/.DiaryApp/.Album_" + id_album + "/");

        if (!albumFolder.exists()) {
            albumFolder.mkdirs();
            Log.d("mTAG", "Directory: " + albumFolder.getPath());
        }

        // A missing source file is only logged here; the FileInputStream below then throws
        // FileNotFoundException, which is an IOException.
        if (!f.exists()) {
            Log.d("mTAG", "File Created: " + f.getPath());
        }

        // The name is the current time in milliseconds plus .jpg, whatever the source format; a
        // note saves several images within one millisecond, so a taken name moves on by one.
        long name = System.currentTimeMillis();
        // If t.jpg is taken, the loop tries t+1.jpg, then t+2.jpg, until it finds a free name.
        File newfile = new File(albumFolder, name + ".jpg");
        while (newfile.exists()) newfile = new File(albumFolder, ++name + ".jpg");
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;

        try {
            outputChannel = new FileOutputStream(newfile).getChannel();
            inputChannel = new FileInputStream(f).getChannel();
            // A single transferTo call copies from position 0 to the source file's size.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
            Log.d("mTAG", "success image copied");

        } catch (IOException io) {
            io.printStackTrace();
            Log.d("mTAG", "327 Error : " + io.getMessage());
            // A copy that failed gets no IMAGES row: the caller is told instead.
            myDB.close();
            throw io;
        } finally {
            // The input channel is closed again here after the close above; closing a channel that
            // is already closed has no effect.
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }

        Log.d("mTAG", "New File: " + newfile.getPath());

        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        // The row ties the copy's path to its album, which is what ImageList queries by.
        contentValues.put("id_album", id_album);
        contentValues.put("image", newfile.getPath());
        db.insert("IMAGES", null, contentValues);

        Log.d("mTAG", "409 Successfull added");

        db.close();
        myDB.close();
        // The returned path is the same string stored in the image column, so the grid and the
        // table agree.
        return newfile.getPath();
    }
}
