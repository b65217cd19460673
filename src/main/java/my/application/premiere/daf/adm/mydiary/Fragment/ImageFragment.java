/*
 * Builds the album list synchronously on the main thread when the view is created. For each ALBUMS
 * row it queries IMAGES by the album id, counts the returned rows and keeps the path of the last
 * one as the album's image. The database is closed before the list is attached to the
 * RecyclerView. The list and adapter are public statics, so other code can reach them, and
 * scrolling reuses DiaryFragment's listener to slide the main floating button.
 */
package my.application.premiere.daf.adm.mydiary.Fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.Adapter.ImageAdapter;
import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.Item.AlbumItem;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;

public class ImageFragment extends Fragment {

    /**
     * Replaced with new instances on every onCreateView, so earlier references stop seeing
     * updates.
     */
    public static List<AlbumItem> list;
    public static ImageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.image_fragment, container, false);

        LinearLayout linearLayout = view.findViewById(R.id.image_background);
        linearLayout.setBackgroundColor(MainActivity.backgroundColor);

        RecyclerView recyclerView = view.findViewById(R.id.image_recycler_view);
        list = new ArrayList<>();
        adapter = new ImageAdapter(getContext(), list);

        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("ALBUMS",null ,null,null, null,null, null);
        if (cursor.moveToFirst()){
            int idColIndex = cursor.getColumnIndex("_id");
            int nameColIndex = cursor.getColumnIndex("name_album");

            do {
                AlbumItem item = new AlbumItem(cursor.getInt(idColIndex), cursor.getString(nameColIndex));


                // One extra query per album, matched on id_album with the album id passed as a
                // string argument.
                Cursor cursor1 = database.query("IMAGES",null ,"id_album = ?",new String[]{String.valueOf(cursor.getInt(idColIndex))},
                        null, null, null);
                int i = 0;
                if (cursor1.moveToFirst()){
                    int imageIndex = cursor1.getColumnIndex("image");
                    do {
                        // Overwritten on every row, so the album ends up with the path from the
                        // last row returned; the query sets no ordering.
                        item.setImagePath(cursor1.getString(imageIndex));
                        i++;
                    }while (cursor1.moveToNext());
                    // Three image rows give "3 pictures"; an album with no images never has
                    // setNumber called.
                    item.setNumber(i + " pictures");
                }
                cursor1.close();

                list.add(item);
                adapter.notifyDataSetChanged();
            }while (cursor.moveToNext());
        }
        else
            Log.d("mTAG", "0 rows ");
        cursor.close();

        database.close();
        dbHelper.close();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Overrides the no-argument hooks, which the base listener reaches through its int
        // versions.
        recyclerView.setOnScrollListener(new DiaryFragment.OnVerticalScrollListener() {
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                PlanFragment.animationUp();
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                PlanFragment.animationDown();
            }
        });

        return view;
    }
}
