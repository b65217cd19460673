package my.application.premiere.daf.adm.mydiary.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.Item.DateItem;
import my.application.premiere.daf.adm.mydiary.R;

/**
 * Outer list of days. Each row holds its own nested list of the plans for one date string.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.myViewHolder> {
    Context context; List<String> list;

    public PlanAdapter(Context context, List<String> list){
        this.list=list;
        this.context=context;
    }
    @NonNull
    @Override
    public PlanAdapter.myViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,final int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.day_item
                        ,viewGroup,false);
        return new PlanAdapter.myViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final PlanAdapter.myViewHolder holder, final int i) {
        // Each nested list starts with two entries with id -1: a blank one and one carrying the
        // date. One entry then follows for each PLANS row whose date equals the string exactly.
        // A recycled holder starts its list again, with its adapter attached even after a tap.
        holder.dateItems.clear();
        holder.recyclerView.setAdapter(holder.adapter);
        holder.adapter.addToList(new DateItem(-1,"","",""));
        holder.adapter.addToList(new DateItem(-1,list.get(i),"",""));
        DBHelper helper = new DBHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // Dates are compared as text through a bound parameter, so stored dates must match the
        // list strings character for character.
        Cursor c = database.rawQuery("select * from PLANS where date = ?",
                new String[]{list.get(i)});
        if (c.moveToFirst()) {
            int idColIndex = c.getColumnIndex("_id");
            int themeColIndex = c.getColumnIndex("theme");
            int descriptionColIndex = c.getColumnIndex("description");
            do {  holder.adapter.addToList(new DateItem(c.getInt(idColIndex),"",
                       c.getString(themeColIndex),c.getString(descriptionColIndex))); }
            while (c.moveToNext());
        } else { Log.d("mTAG", "0 rows "); }
        c.close();
        database.close();
        helper.close();
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder{
        View v;RecyclerView recyclerView;DateAdapter adapter;
        /**
         * Each holder owns its own list and DateAdapter, so rows never share plan entries.
         */
        List<DateItem> dateItems= new ArrayList<>();
        public myViewHolder(View itemView) {
            super(itemView);
            v=itemView;
            recyclerView=v.findViewById(R.id.day_item);
            adapter=new DateAdapter(dateItems,context);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // With nested scrolling off, the inner list moves with the outer one instead of
            // scrolling separately.
            recyclerView.setNestedScrollingEnabled(false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a day detaches its nested adapter, which empties that row's inner
                    // list on screen until the row is bound again.
                    recyclerView.setAdapter(null);
                }
            });
        }
    }
}
