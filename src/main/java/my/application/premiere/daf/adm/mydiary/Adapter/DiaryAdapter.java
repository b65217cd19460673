/*
 * Shows diary notes in a RecyclerView, one row per NoteItem with theme, description, date and up
 * to four image thumbnails, styled from static colour and size fields on MainActivity.
 * onCreateViewHolder inflates a row, and the holder constructor finds its views and wires the edit
 * and delete buttons once; onBindViewHolder then fills the row for a given position on every bind.
 * Edit starts AddDiary with the note's data packed into extras. Delete confirms in a dialog and
 * animates the row away, then removes the note's rows from the DIARIES, INDEX_DIARY_IMAGE and
 * IMAGES tables, its image files and its list entry.
 */
package my.application.premiere.daf.adm.mydiary.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.FAB.AddDiary;
import my.application.premiere.daf.adm.mydiary.Item.NoteItem;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;
import my.application.premiere.daf.adm.mydiary.ViewImage;

public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.myViewHolder> {

    /**
     * Used to inflate rows, resolve colours, build dialogs and the database helper, and start
     * activities.
     */
    Context context;
    /**
     * Held by reference, so the removal done after a delete also changes the caller's list;
     * getItemCount reads its size.
     */
    List<NoteItem> list;

    public DiaryAdapter(Context context, List<NoteItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // row itself.
        View view = inflater.inflate(R.layout.diary_item,parent,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, final int position) {

        // A holder is reused across positions, so every text, colour and visibility below is set
        // on each bind rather than once. The theme is drawn at 1.3 times the shared note text
        // size, so a size of 16 gives 20.8.
        holder.theme.setText(list.get(position).getTheme());
        holder.theme.setTextSize(MainActivity.noteTextSize*1.3f);
        holder.desc.setText(list.get(position).getDescription());
        holder.desc.setTextSize(MainActivity.noteTextSize);
        holder.date.setText(list.get(position).getDate());
        holder.date.setTextSize(MainActivity.noteTextSize);

        holder.noteBackground.setBackgroundResource(MainActivity.noteBackgroundColor);
        holder.theme.setTextColor(ContextCompat.getColor(context,MainActivity.noteThemeColor));
        holder.desc.setTextColor(ContextCompat.getColor(context,MainActivity.noteDescColor));
        holder.date.setTextColor(ContextCompat.getColor(context,MainActivity.noteDescColor));
        // Integer arithmetic: 255 * 13 = 3315, and 3315 / 100 = 33, about 13% opacity for the plan
        // date colour behind the image strip.
        int setAlpha = 255 * 13 / 100;

        int color = ColorUtils.setAlphaComponent(ContextCompat.getColor(context,MainActivity.planDateColor), setAlpha);
        holder.linearLayout.setBackgroundColor(color);
        // All four cards are hidden first so a reused holder keeps no thumbnails from its previous
        // note; the loop then shows only as many as this note has.
        holder.card[0].setVisibility(View.INVISIBLE);
        holder.card[1].setVisibility(View.INVISIBLE);
        holder.card[2].setVisibility(View.INVISIBLE);
        holder.card[3].setVisibility(View.INVISIBLE);
        if(list.get(position).getListImage().size() == 0){
            // With no images the strip is collapsed to a fixed height of 20 pixels instead of
            // wrapping empty cards.
            holder.linearLayout.getLayoutParams().height = 20;
        }else {

            holder.linearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            for (int i = 0; i < list.get(position).getListImage().size(); i++) {
                // Index i picks one of the four cards and images built in the holder, so this loop
                // relies on a note having at most four image paths.
                holder.card[i].setVisibility(View.VISIBLE);

                File file = new File(list.get(position).getListImage().get(i));
                // If the file is missing, the card stays visible with the error image and opens
                // nothing, so a recycled card shows no picture of another note.
                if (file.exists()) {
                    Picasso.with(context)
                            .load(file)
                            .error(R.drawable.error_image)
                            .fit()
                            .centerCrop()
                            .into(holder.image[i]);
                    // The loop index is copied to a final local so the anonymous listener can
                    // capture it; position is final in the signature for the same reason.
                    final int finalI = i;
                    holder.image[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ViewImage.class);
                            intent.putExtra("filePath", list.get(position).getListImage().get(finalI));
                            context.startActivity(intent);
                        }
                    });
                } else {
                    Picasso.with(context).load(R.drawable.error_image).into(holder.image[i]);
                    holder.image[i].setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches a row's views and attaches the edit and delete handlers once per holder. Those
     * handlers look up the note with getAdapterPosition when they run, because the holder may be
     * bound to a different position by then.
     */
    public class myViewHolder extends RecyclerView.ViewHolder{

        TextView theme;
        TextView desc;
        TextView date;
        ImageView delete;
        ImageView edit;
        LinearLayout linearLayout;
        /**
         * Filled in parallel with card, index 0 to 3, from the image_diary and card ids.
         */
        ImageView image[];
        CardView card[];
        LinearLayout noteBackground;
        View v;

        public myViewHolder(final View itemView) {
            super(itemView);

            v = itemView;
            image = new ImageView[4];
            card = new CardView[4];
            linearLayout = itemView.findViewById(R.id.image_layout);
            noteBackground = v.findViewById(R.id.note_background);
            theme = itemView.findViewById(R.id.theme_note);
            desc = itemView.findViewById(R.id.desc_note);
            date = itemView.findViewById(R.id.date_note);
            image[0] = itemView.findViewById(R.id.image_diary);
            image[1] = itemView.findViewById(R.id.image_diary2);
            image[2] = itemView.findViewById(R.id.image_diary3);
            image[3] = itemView.findViewById(R.id.image_diary4);

            card[0] = itemView.findViewById(R.id.card_1);
            card[1] = itemView.findViewById(R.id.card_2);
            card[2] = itemView.findViewById(R.id.card_3);
            card[3] = itemView.findViewById(R.id.card_4);

            delete = itemView.findViewById(R.id.delete_item);
            edit = itemView.findViewById(R.id.edit_item);
            // The icon tint is applied here, once per holder, from the description colour;
            // onBindViewHolder does not apply it again.
            edit.setColorFilter(context.getResources().getColor(MainActivity.noteDescColor));
            delete.setColorFilter(context.getResources().getColor(MainActivity.noteDescColor));
            for(int i = 0;i<4;i++){
                card[i].setVisibility(View.INVISIBLE);
            }

            // Delete asks for confirmation first; only Yes starts the animation that ends in the
            // actual deletion.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setTitle("Delete note");
                    alertBuilder.setMessage("Are you sure you want to delete?");
                    alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Nudge the item left, then slide it out to the right before deleting it
                            Animation animation1 = new TranslateAnimation(0,-v.getWidth()*.1f,0,0);
                            // fillAfter holds the row at its nudged offset until the second
                            // animation starts, so it does not snap back between the two steps.
                            animation1.setDuration(100);
                            animation1.setFillAfter(true);
                            animation1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Moves the row by twice its width within 300 ms, which takes
                                    // it fully off screen to the right.
                                    Animation animation1 = new TranslateAnimation(0,v.getWidth()*2,0,0);
                                    animation1.setDuration(300);
                                    animation1.setFillAfter(true);
                                    animation1.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Clears the held offset before the list changes, so
                                            // the view is not left shifted when the holder is
                                            // reused.
                                            v.clearAnimation();
                                            DBHelper dbHelper = new DBHelper(context);
                                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                                            // The note id comes from the row's current adapter
                                            // position, read when the animation ends. DIARIES rows
                                            // match on _id and INDEX_DIARY_IMAGE rows on id_diary.
                                            db.delete("DIARIES","_id = ?",new String[]{String.valueOf(list.get(getAdapterPosition()).getId())});
                                            db.delete("INDEX_DIARY_IMAGE","id_diary = ?",new String[]{String.valueOf(list.get(getAdapterPosition()).getId())});

                                            // Walks the image ids and deletes each IMAGES row
                                            // together with the file at the same index in
                                            // getListImage; File.delete returns false rather than
                                            // throwing, and its result is not checked, so a
                                            // missing file does not stop the loop.
                                            for (int i = 0; i < list.get(getAdapterPosition()).getListImageID().size(); i++) {
                                                db.delete("IMAGES","_id = ?",new String[]{String.valueOf(list.get(getAdapterPosition()).getListImageID().get(i))});
                                                File file = new File(list.get(getAdapterPosition()).getListImage().get(i));
                                                file.delete();
                                            }

                                            // The list entry is removed only after the database
                                            // work, since each query above finds the note through
                                            // getAdapterPosition.
                                            list.remove(getAdapterPosition());
                                            notifyDataSetChanged();
                                            // The database and helper are opened for each delete
                                            // and closed here.
                                            db.close();
                                            dbHelper.close();
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {


                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    v.startAnimation(animation1);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            v.startAnimation(animation1);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel only dismisses the dialog; nothing is animated or deleted.
                            dialogInterface.cancel();
                        }
                    });
                    alertBuilder.show();
                }
            });

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens AddDiary in edit mode. Theme and description are read from the row's
                    // TextViews, while the id and numeric date come from the note.
                    Intent intent = new Intent(context,AddDiary.class);
                    intent.putExtra("edit",true);
                    intent.putExtra("id",list.get(getAdapterPosition()).getId());
                    intent.putExtra("Date",list.get(getAdapterPosition()).getDateNumber());
                    intent.putExtra("Theme",theme.getText().toString());
                    intent.putExtra("Desc",desc.getText().toString());
                    // Always writes imagePath1 to imagePath4; slots beyond the note's images get
                    // "0" and no imageId. For a note with two images, imagePath1 and imagePath2
                    // carry paths along with imageId1 and imageId2, while imagePath3 and
                    // imagePath4 are "0".
                    for(int i = 1;i<5;i++){
                        if(i-1<list.get(getAdapterPosition()).getListImage().size()){
                            intent.putExtra("imagePath"+i,list.get(getAdapterPosition()).getListImage().get(i-1));
                            intent.putExtra("imageId"+i,list.get(getAdapterPosition()).getListImageID().get(i-1));
                        }else {
                            intent.putExtra("imagePath"+i,"0");
                        }
                    }
                    context.startActivity(intent);
                    // Runs as soon as startActivity returns, which does not wait for AddDiary to
                    // finish, and rebinds the rows from the current list.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
