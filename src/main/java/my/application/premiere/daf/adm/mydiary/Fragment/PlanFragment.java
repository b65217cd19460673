/*
 * Lists every distinct plan date, earliest first, and owns the slide animations of MainActivity's
 * floating button. onViewCreated reads one row per date from PLANS, closes the database, sorts the
 * strings by parsed date and hands them to the adapter. animationUp and animationDown are static
 * so other fragments' scroll listeners can call them; the shared fabShown flag lets each act only
 * when the button is in the opposite state. The nested scroll view is kept in a static field and
 * drives the same two methods.
 */
package my.application.premiere.daf.adm.mydiary.Fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.Adapter.PlanAdapter;
import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;

public class PlanFragment extends Fragment {

    /**
     * True while the button is shown; each animation method flips it as soon as it starts its
     * animation.
     */
    public static boolean fabShown = true;
    public static NestedScrollView nestedScrollView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_fragment, container, false);

        RelativeLayout layout = view.findViewById(R.id.plan_background);
        layout.setBackgroundColor(MainActivity.backgroundColor);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_item);
        List<String> list = new ArrayList<>();

        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Grouping by date gives one row per distinct date string, and only that column is read,
        // so the inner loop adds one string per row.
        Cursor cursor = database.query("PLANS",new String[]{"date"},null,null,"date",null,null);
        if (cursor.moveToFirst())
        {
            do {
                String[] strings = cursor.getColumnNames();
                for (String s : strings){
                    list.add(cursor.getString(cursor.getColumnIndex(s)));
                }
            }
            while (cursor.moveToNext());
        }
        else
            Log.d("mTAG","0 rows ");
        cursor.close();
        database.close();
        dbHelper.close();

        // For each i, any j whose date is later than the one at i is swapped in; with days 3, 1, 2
        // the list ends as 1, 2, 3, earliest first. A parse failure ends the sorting where it
        // stands.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        try {
            Date date;
            for(int i=0; i<list.size();i++){
                date = format.parse(list.get(i));
                for(int j=0; j<list.size();j++){
                    if (date.before(format.parse(list.get(j)))){
                        String s = list.get(i);
                        list.set(i, list.get(j));
                        list.set(j,s);
                        date = format.parse(list.get(i));
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        PlanAdapter adapter = new PlanAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView = view.findViewById(R.id.nes);
        // Starts the view at the top each time it is created.
        nestedScrollView.scrollTo(0,0);

        // Overrides the int versions directly instead of the no-argument hooks.
        nestedScrollView.setOnScrollChangeListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp(int dy) {
                super.onScrolledUp(dy);
                animationUp();
            }

            @Override
            public void onScrolledDown(int dy) {
                super.onScrolledDown(dy);
                animationDown();
            }
        });

    }

    /**
     * Makes the button visible, then slides it up from three button heights below into place; the
     * flag flips at once, so a second call during the slide does nothing. If the button has no
     * height yet, the slide covers no distance.
     */
    public static void animationUp(){
        if (fabShown == false) {
            MainActivity.fab.setVisibility(View.VISIBLE);
            Animation slideUp = new TranslateAnimation(0.0f,0.0f,MainActivity.fab.getHeight()*3, 0.0f);
            slideUp.setDuration(500);
            // Keeps the end position until onAnimationEnd clears the animation.
            slideUp.setFillAfter(true);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MainActivity.fab.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            MainActivity.fab.startAnimation(slideUp);
            fabShown = !fabShown;
        }
    }

    /**
     * Slides the button three heights down and makes it invisible only when the slide ends, so it
     * stays visible while moving.
     */
    public static void animationDown(){
        if (fabShown == true){
            Animation slideDown = new TranslateAnimation(0.0f,0.0f,0.0f, MainActivity.fab.getHeight()*3);
            slideDown.setDuration(500);
            slideDown.setFillAfter(true);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MainActivity.fab.clearAnimation();
                    MainActivity.fab.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            MainActivity.fab.startAnimation(slideDown);
            fabShown = !fabShown;
        }
    }

    /**
     * The NestedScrollView counterpart of DiaryFragment's listener: same top and bottom tests and
     * the same 10-pixel threshold, with dy worked out from the old and new scroll positions and
     * onScrollChange left overridable.
     */
    public static abstract class OnVerticalScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // A positive value means scrolling down.
            int dy = scrollY - oldScrollY;
            final boolean onTopOfRecyclerView = !v.canScrollVertically(-1);
            if (onTopOfRecyclerView) {
                onScrolledToTop();
            } else { // Check if at bottom.
                final boolean onBottomOfRecyclerView = !v.canScrollVertically(1);
                if (onBottomOfRecyclerView) {
                    onScrolledToBottom();
                }
            }
            // From scrollY 100 to 130 dy is 30 and onScrolledDown runs; from 100 to 105 dy is 5
            // and neither runs.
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


}
