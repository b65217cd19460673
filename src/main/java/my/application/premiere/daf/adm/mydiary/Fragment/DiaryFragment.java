/*
 * Shows the stored diary notes in a list while a loading card is visible. onCreateView wires the
 * adapter to an empty list, opens the database and starts LoadNotesTask, which fills that same
 * list on a worker thread and then redraws and closes the database on the main thread. Each note
 * read is moved through the list by date, so later dates move toward the front. Scrolling the list
 * calls PlanFragment's static methods to slide the main floating button out of view and back.
 */
package my.application.premiere.daf.adm.mydiary.Fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import my.application.premiere.daf.adm.mydiary.Adapter.DiaryAdapter;
import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.Item.NoteItem;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;

public class DiaryFragment extends Fragment {

    DBHelper dbHelper;
    DiaryAdapter adapter;
    CardView cardView;
    SQLiteDatabase database;
    /**
     * Shared between the adapter and LoadNotesTask; rows are added in the background, and the
     * adapter is told only after the task ends.
     */
    List<NoteItem> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diary_fragment, container, false);

        RelativeLayout layout = view.findViewById(R.id.diary_background);
        layout.setBackgroundColor(MainActivity.backgroundColor);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_diary);
        list = new ArrayList<>();

        adapter = new DiaryAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        dbHelper = new DBHelper(getContext());
        // Opened here and closed in LoadNotesTask.onPostExecute, so it is only usable while the
        // task runs.
        database = dbHelper.getWritableDatabase();

        cardView = view.findViewById(R.id.card_view);

        // Only the no-argument hooks are overridden; they are reached through the int versions the
        // base class calls.
        recyclerView.setOnScrollListener(new OnVerticalScrollListener() {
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

        new LoadNotesTask().execute();

        return view;
    }


    /**
     * Reports position and direction from each scroll event. onScrolled is final, so subclasses
     * override the hooks instead. A dy between -10 and 10 calls neither direction hook.
     */
    public static abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(-1) is false when the list cannot move further up; top is tested
            // first, so a list too short to scroll reports top only.
            final boolean onTopOfRecyclerView = !recyclerView.canScrollVertically(-1);
            if (onTopOfRecyclerView) {
                onScrolledToTop();
            } else { // Check if at bottom.
                final boolean onBottomOfRecyclerView = !recyclerView.canScrollVertically(1);
                if (onBottomOfRecyclerView) {
                    onScrolledToBottom();
                }
            }
            // Negative dy means the content moved toward the top.
            if (dy < -10) {
                onScrolledUp(dy);
            } else if (dy > 10) {
                onScrolledDown(dy);
            }
        }

        public void onScrolledToTop() {
        }

        public void onScrolledUp(int dy) {
            onScrolledUp();
        }

        public void onScrolledDown(int dy) {
            onScrolledDown();
        }

        public void onScrolledUp() {
        }

        public void onScrolledDown() {
        }

        public void onScrolledToBottom() {
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs on a
     * worker thread.
     */
    class LoadNotesTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cardView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Keeps the loading card on screen for at least two seconds before the query runs.
                TimeUnit.SECONDS.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Reads every column of every DIARIES row with no ordering; display order comes only
            // from the swap loop below.
            Cursor cursor = database.query("DIARIES",null,null,null,null,null,null);
            if (cursor.moveToFirst())
            {
                // Column indexes are looked up once, before the row loop, and reused for every
                // row.
                int idColIndex = cursor.getColumnIndex("_id");
                int themeColIndx = cursor.getColumnIndex("theme");
                int descriptionColIndx = cursor.getColumnIndex("description");
                int dateColIndx = cursor.getColumnIndex("date");
                int timeColIndx = cursor.getColumnIndex("time");
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                do {
                    NoteItem item = new NoteItem(getContext(), cursor.getInt(idColIndex), cursor.getString(themeColIndx),
                            cursor.getString(descriptionColIndx), cursor.getString(dateColIndx), cursor.getString(timeColIndx));
                    list.add(item);
                    // A date that fails to parse stops the moving of that row only, leaving the
                    // list as far as the loop got.
                    try {
                        // The new row at the end is swapped with each earlier entry whose date is
                        // before its own, then the end slot's date is re-read; with days 5 and 1
                        // stored and a new 3, the list goes 5,1,3 to 5,3,1.
                        Date date = format.parse(list.get(list.size()-1).getDateNumber());
                        for (int i=0;i<list.size();i++){
                            Date date1 = format.parse(list.get(i).getDateNumber());
                            if (date.after(date1))
                            {
                                NoteItem item1 = list.get(list.size()-1);
                                list.set(list.size()-1,list.get(i));
                                list.set(i, item1);
                                date = format.parse(list.get(list.size()-1).getDateNumber());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                while (cursor.moveToNext());
            }
            else
                Log.d("mTAG","Row Cursor");
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the loading card and redraws once now that the worker has finished adding
            // rows.
            cardView.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
            dbHelper.close();
            database.close();
        }
    }
}
