/*
 * Shows one day's saved plans. Index 0 of list is an empty spacer row, index 1 is a header built
 * from its date, and each later index is a plan card with a theme, a description, and edit and
 * delete icons. Colours and text size come from static fields on MainActivity, read again on every
 * bind. Delete asks for confirmation, animates the card away, removes its row from the PLANS table
 * by id and refreshes with notifyDataSetChanged. Edit opens a dialog, updates theme and
 * description in PLANS inside a transaction, then sets the new text on the bound row and replaces
 * its DateItem in list.
 */
package my.application.premiere.daf.adm.mydiary.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.Item.DateItem;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.myViewHolder> {
    /**
     * Items by index: 0 is the spacer, 1 the header whose date is displayed, and 2 onward are
     * plans with an id, theme and description.
     */
    List<DateItem> list = new ArrayList<>();
    Context context;
    /**
     * View types returned by getItemViewType from the position alone, not from the item's content.
     */
    private final static int TYPE_PLAN = 0;
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_SPACER = 2;



    public DateAdapter(List<DateItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Full refresh, so every visible row is rebound, including the header.
     */
    public void addToList(DateItem addItem){
        list.add(addItem);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // Chooses the layout for each view type; all three share the same holder class.
        switch (viewType) {
            case TYPE_PLAN:
                view = inflater.inflate(R.layout.item, parent, false);
                break;
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.item_top, parent, false);
                break;
            case TYPE_SPACER:
                // A bare View with no content of its own fills position 0.
                view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        // Header row: only its date is used. The date string must be in dd.MM.yyyy form, or a
        // ParseException is logged and the texts stay unset.
        if (position == 1){
            String dateNow = list.get(position).getDate();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            holder.elementImage.setBackgroundResource(MainActivity.planElementColor);
            holder.elementView.setBackgroundResource(MainActivity.planElementColor);
            try {
                Date date = sdf.parse(dateNow);

                // The same SimpleDateFormat is re-patterned to render parts of the parsed date.
                // Names come out in the device's default locale.
                sdf.applyPattern("EEEE");
                String weekDay = sdf.format(date);
                holder.weekDay.setText(weekDay);
                holder.weekDay.setTextColor(ContextCompat.getColor(context,MainActivity.planDateColor));

                sdf.applyPattern("dd MMMM");
                // Drops a leading zero from the day: "05 March" becomes "5 March", while "15
                // March" stays as is.
                if (sdf.format(date).charAt(0) == '0')
                    holder.date.setText(sdf.format(date).substring(1));
                else
                    holder.date.setText(sdf.format(date));
                holder.date.setTextColor(ContextCompat.getColor(context,MainActivity.planDateColor));

                sdf.applyPattern("yyyy");
                holder.season.setText("" + sdf.format(date));
                holder.season.setTextColor(ContextCompat.getColor(context,MainActivity.planDateColor));
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("mTAG","Error getting date");
            }
        } else if (position > 1) {
            // Plan rows: every bind reapplies the image, colours and sizes, so changes to
            // MainActivity's static values show on the next refresh.
            holder.image.setImageResource(R.drawable.morning);
            holder.elementImage.setBackgroundResource(MainActivity.planElementColor);
            holder.elementView.setBackgroundResource(MainActivity.planElementColor);
            holder.edit.setColorFilter(context.getResources().getColor(MainActivity.planDescColor));
            holder.delete.setColorFilter(context.getResources().getColor(MainActivity.planDescColor));
            holder.theme.setText(list.get(position).getTheme());
            // The theme is 30% larger than the description: with planTextSize 14, the theme is
            // 18.2 sp.
            holder.theme.setTextSize(MainActivity.planTextSize * 1.3f);
            holder.description.setText(list.get(position).getDescription());
            holder.description.setTextSize(MainActivity.planTextSize);

            holder.theme.setTextColor(ContextCompat.getColor(context, MainActivity.planThemeColor));
            holder.description.setTextColor(ContextCompat.getColor(context, MainActivity.planDescColor));



            // Listeners are replaced on every bind and capture the bound position, which is used
            // later for the database id and the list removal.
            holder.delete.setOnClickListener(new View.OnClickListener() {  // удаление плана
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(context); // Вызов AlertDialog
                    adb.setTitle("Delete entry");
                    adb.setMessage("Are you sure you want to delete?");
                    adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // First step: a 100 ms nudge to the left by 10% of the card's width.
                            // Its end starts the second step.
                            Animation anim = new TranslateAnimation(0,-holder.v.getWidth()*0.1f,0,0);
                            anim.setDuration(100);
                            anim.setFillAfter(true);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Second step: the card slides right by twice its width over
                                    // 300 ms, so it leaves the screen before the data changes.
                                    Animation anim = new TranslateAnimation(0,holder.v.getWidth()*2,0,0);
                                    anim.setDuration(300);
                                    anim.setFillAfter(true);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            holder.v.clearAnimation();
                                            // The row is deleted from PLANS by its _id and the
                                            // helper is closed straight away; list is changed only
                                            // after that.
                                            SQLiteOpenHelper sqLiteOpenHelper = new DBHelper(context);
                                            SQLiteDatabase database = sqLiteOpenHelper.getWritableDatabase();
                                            database
                                                    .delete("PLANS", "_id = ?", new String[]{String.valueOf(list.get(position).getId())});
                                            database.close();
                                            sqLiteOpenHelper.close();
                                            list.remove(position);
                                            // When only two entries remain, no plans are left, so
                                            // the header at index 1 is removed too, leaving just
                                            // the spacer.
                                            if (list.size() == 2)
                                                list.remove(1);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    holder.v.startAnimation(anim);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            holder.v.startAnimation(anim);

                        }
                    });
                    adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    adb.show();
                }
            });

            // Opens a transparent-background dialog to edit this plan's theme and description.
            holder.edit.setOnClickListener(new View.OnClickListener() {   //  изменение плана
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.edit_plan);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final EditText dialogTheme = dialog.findViewById(R.id.theme);
                    final EditText dialogDesc = dialog.findViewById(R.id.desc);

                    TextView cancel = dialog.findViewById(R.id.cancel);
                    TextView change = dialog.findViewById(R.id.change);

                    // Prefills the dialog from the row's displayed text rather than from list.
                    dialogTheme.setText(holder.theme.getText().toString());
                    dialogDesc.setText(holder.description.getText().toString());

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SQLiteOpenHelper sqLiteOpenHelper = new DBHelper(context);
                            SQLiteDatabase database = sqLiteOpenHelper.getWritableDatabase();

                            // Compiled with three placeholders, bound in order: theme,
                            // description, id.
                            SQLiteStatement stmUpdate = database
                                    .compileStatement("update PLANS set theme = ?, description = ? where _id = ? ;");

                            database.beginTransaction();
                            try {
                                // Bind indexes are 1-based, and the id is bound as a string and
                                // compared against _id.
                                stmUpdate.clearBindings();

                                stmUpdate.bindString(1, dialogTheme.getText().toString());
                                stmUpdate.bindString(2, dialogDesc.getText().toString());
                                stmUpdate.bindString(3, String.valueOf(list.get(position).getId()));

                                stmUpdate.execute();
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                                stmUpdate.close();
                                database.close();
                                sqLiteOpenHelper.close();
                                // These run in finally, so the row text and its list entry change
                                // and the dialog closes whether or not the update committed.
                                holder.theme.setText(dialogTheme.getText().toString());
                                holder.description.setText(dialogDesc.getText().toString());
                                list.set(position, new DateItem(list.get(position).getId(), list.get(position).getDate(),
                                        dialogTheme.getText().toString(), dialogDesc.getText().toString()));
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: 0 gives the spacer, 1 the header, and any higher position a plan. A list
        // shorter than two therefore never shows a header.
        if (position == 0) {
            return TYPE_SPACER;
        } else if (position == 1){
            return TYPE_HEADER;
        }else {
            return TYPE_PLAN;
        }
    }

    /**
     * One holder serves all three layouts. Fields whose view is missing from the inflated layout
     * are null, and onBindViewHolder only touches the fields that each position's layout contains.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        View v;
        ImageView image;
        TextView theme;
        TextView description;
        TextView date;
        TextView weekDay;
        TextView season;
        ImageView edit;
        ImageView delete;
        ImageView elementImage;
        View elementView;


        public myViewHolder(View itemView) {
            super(itemView);

            this.v = itemView;

            // Looked up once per holder, so binds do not search the view tree again.
            image = v.findViewById(R.id.date_image);
            theme = v.findViewById(R.id.theme);
            description = v.findViewById(R.id.description);
            date = v.findViewById(R.id.date);
            weekDay = v.findViewById(R.id.week_day);
            season = v.findViewById(R.id.season);
            edit = v.findViewById(R.id.edit_item);
            delete = v.findViewById(R.id.delete_item);
            elementView = v.findViewById(R.id.element_view);
            elementImage = v.findViewById(R.id.element_image);

        }
    }
}
