/*
 * Shows a list of albums as cards, each with a name, a number and a cover image, and opens
 * ImageList with the album's id when a card is tapped. On every row but the first, a menu button
 * unfolds three cards through showItems and hideItems, which chain scale animations. The edit card
 * renames the album in the row, in the shared list and in the ALBUMS table. The delete card slides
 * the card away, then removes the album's ALBUMS row, its IMAGES rows, its folder on external
 * storage and its list entry. The menu cards get their listeners only after the menu button is
 * tapped, so that tap must come first.
 */
package my.application.premiere.daf.adm.mydiary.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.DBHelper;
import my.application.premiere.daf.adm.mydiary.ImageList;
import my.application.premiere.daf.adm.mydiary.Item.AlbumItem;
import my.application.premiere.daf.adm.mydiary.MainActivity;
import my.application.premiere.daf.adm.mydiary.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.myViewHolder> {
    /**
     * Used for inflating, resources, database helpers, dialogs and starting ImageList, so it must
     * be able to show dialogs and start activities.
     */
    Context context;
    /**
     * The caller's list itself: edits call setName on its items and deletes remove from it, and
     * getItemCount reads its size, so the caller sees every change.
     */
    List<AlbumItem> list;

    public ImageAdapter(Context context, List<AlbumItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the card the RecyclerView's
        // layout params, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.album_item
                ,viewGroup,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        // The placeholder is set on every bind, so a recycled holder never keeps an older album's
        // cover; Picasso replaces it below when a path exists.
        holder.image.setImageResource(R.drawable.error_image);
        holder.number.setText(list.get(position).getNumber());
        // MainActivity.planDateColor is read on each bind, so rows bound after it changes use the
        // new color.
        holder.name.setTextColor(ContextCompat.getColor(context, MainActivity.planDateColor));
        holder.number.setTextColor(ContextCompat.getColor(context, MainActivity.planDateColor));
        // Row 0 gets no edit or delete menu: its menu button is hidden and no listener is attached
        // to it. Every other row shows it, also in a holder that row 0 had before.
        if (position==0){
            holder.moreImage.setVisibility(View.INVISIBLE);
        }else {
            holder.moreImage.setVisibility(View.VISIBLE);
            holder.moreImage.setColorFilter(context.getResources().getColor(MainActivity.planDateColor));
            // The click handler below captures this bind's position, and each tap sets the three
            // cards' listeners again, replacing the ones from any earlier tap or bind.
            holder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // showItems also disables the card, so the tap that opened the menu cannot also
                // open ImageList.
                holder.showItems();
                    // Tapping the menu card itself folds the three cards back and re-enables the
                    // row.
                    holder.moreCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.hideItems();
                        }
                    });
                    holder.editCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The add_album layout is reused for editing by changing its title and
                            // button text.
                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.add_album);
                            final TextView title = dialog.findViewById(R.id.title);
                            final EditText name = dialog.findViewById(R.id.name);
                            TextView add = dialog.findViewById(R.id.add_album);
                            TextView cancel = dialog.findViewById(R.id.cancel);
                            title.setText("Edit album");
                            add.setText("Change");
                            // Starts the field with the name now shown, so an unchanged submit
                            // writes the same name back.
                            name.setText(holder.name.getText());
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.cancel();
                                }
                            });
                            add.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                // The row text and the AlbumItem change at once, and the ALBUMS row
                                // with this item's _id gets the new name as typed, including an empty one.
                                holder.name.setText(name.getText().toString());
                                // Updating the item keeps the name after a rebind, which reads
                                // getName again.
                                list.get(position).setName(name.getText().toString());
                                // A helper and database are opened for this one update and closed
                                // right after it.
                                DBHelper helper = new DBHelper(context);
                                SQLiteDatabase database = helper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.clear();
                                values.put("name_album",name.getText().toString());
                                // Only the row whose _id equals this item's id is changed; if no
                                // row matches, nothing is written and no error is raised.
                                database.update("ALBUMS",values,"_id = ?",
                                        new String[]{String.valueOf(list.get(position).getId())});
                                database.close();
                                helper.close();
                                    // The dialog closes first, then hideItems folds the menu and
                                    // re-enables the card for clicks.
                                    dialog.cancel();
                                    holder.hideItems();
                                }
                            });
                            dialog.show();
                        }
                    });
                    holder.deleteCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        // Nothing is deleted unless Yes is pressed; the message warns that the
                        // album's images go too.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Delete album").setMessage("If you delete it, all images in " +
                                "this album deleted too. Are you sure you want to delete? " )
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // First step of the exit animation: the card moves left by a tenth
                                // of its width over 100 ms, e.g. 400 px wide gives -40 px, and
                                // fillAfter holds it there until the next step.
                                final Animation toLeft = new TranslateAnimation(0,
                                        -holder.v.getWidth()*0.1f,
                                        0,0);
                                toLeft.setDuration(100);
                                toLeft.setFillAfter(true);
                                toLeft.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) { }
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Runs only after the nudge ends. It starts again from the
                                        // card's laid-out position and slides right by twice the
                                        // width, 800 px for a 400 px card, over 300 ms, which
                                        // takes it off screen.
                                        final Animation toRight = new TranslateAnimation(0,
                                                holder.v.getWidth()*2,
                                                0,0);
                                        toRight.setDuration(300);
                                        toRight.setFillAfter(true);
                                        toRight.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) { }
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                // Clears the held offset so this view, when reused
                                                // for another row, is not drawn off screen.
                                                holder.v.clearAnimation();
                                                DBHelper helper = new DBHelper(context);
                                                SQLiteDatabase database = helper.getWritableDatabase();
                                                // The id is read from the list before list.remove
                                                // below; after the remove, the same position would
                                                // point to the next album.
                                                database.delete("ALBUMS","_id = ?",
                                                        new String[]{String.valueOf(list.get(position).getId())});
                                                // Removes every image row whose id_album is this
                                                // album's id, matching the warning in the dialog.
                                                database.delete("IMAGES","id_album = ?",
                                                        new String[]{String.valueOf(list.get(position).getId())});
                                                // The album's folder is named from its id, e.g. id 7
                                                // gives <external storage>/.DiaryApp/.Album_7.
                                                File file = new File(Environment.getExternalStorageDirectory()
                                                        .getPath()+"/.DiaryApp/.Album_"+list.get(position).getId());
                                                // Removes the folder and everything under it; a
                                                // missing path is not a directory, and deleting it
                                                // just returns false.
                                                deleteRecursive(file);
                                                list.remove(position);
                                                // A full rebind is needed, not only a removal
                                                // notice, because every later row's handlers
                                                // captured a position that is now one too high.
                                                notifyDataSetChanged();
                                                // Resets this holder's menu cards and enabled state
                                                // before it shows another album.
                                                holder.hideItems();
                                                database.close();
                                                helper.close();
                                            }
                                            @Override
                                            public void onAnimationRepeat(Animation animation) { }
                                        });
                                        holder.v.startAnimation(toRight);
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation) { }
                                });
                                // Starts the chain; all database and file work happens only when
                                // the slide-right animation ends.
                                holder.v.startAnimation(toLeft);

                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling closes only the dialog; the menu stays open until the
                                // menu card is tapped.
                                dialog.cancel();
                            }
                        });
                        builder.show();
                        }
                    });
                }
            });
        }
        // An empty path means the album has no cover and the placeholder stays. The path must not
        // be null, since isEmpty is called on it.
        if (!list.get(position).getImagePath().isEmpty()){
            // fit waits for the ImageView's measured size and resizes the file's bitmap to it, and
            // centerCrop fills that size, cropping the overflow.
            Picasso.with(context)
                    .load(new File(list.get(position).getImagePath()))
                    .centerCrop()
                    .fit()
                    .into(holder.image);
        }else { holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);  }
    }

    @Override
    public int getItemCount() {
        // Follows list.size(), so after list.remove the count is one lower by the time
        // notifyDataSetChanged rebinds.
        return list.size();
    }

    /**
     * Inner, not static, so its listeners can reach the adapter's context and list.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView name,number;
        ImageView image,moreImage;
        CardView moreCard,editCard,deleteCard;
        public myViewHolder(View itemView) {
            super(itemView);
            // v is the whole card; it is slid out on delete and disabled while the menu is open.
            v=itemView;
            name = v.findViewById(R.id.album_title);
            number = v.findViewById(R.id.album_number);
            image = v.findViewById(R.id.album_image);
            moreImage = v.findViewById(R.id.image_edit);
            moreCard = v.findViewById(R.id.more_edit);
            editCard = v.findViewById(R.id.card_edit);
            deleteCard = v.findViewById(R.id.card_delete);

            // Set once per holder. getAdapterPosition is read at tap time, so the tap follows
            // whatever row the holder shows now, not the position it was created for.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,ImageList.class);
                    // Passes the album's id under the key "id", the same id used for the ALBUMS
                    // and IMAGES rows.
                    intent.putExtra("id",list.get(getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
        /**
         * Each card grows from zero at its own center with an overshoot over 200 ms. The next card
         * starts in the previous card's onAnimationEnd, so more, edit and delete appear one after
         * another over about 600 ms, each made visible when its own animation starts.
         */
        public void showItems(){
            ScaleAnimation showMore = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            showMore.setDuration(200);
            showMore.setInterpolator(new OvershootInterpolator());
            showMore.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    moreCard.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the finished animation leaves the card at its normal scale as a
                    // visible view.
                    moreCard.clearAnimation();
                    ScaleAnimation showEdit = new ScaleAnimation(0f, 1f, 0f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    showEdit.setDuration(200);
                    showEdit.setInterpolator(new OvershootInterpolator());
                    showEdit.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            editCard.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            editCard.clearAnimation();
                            ScaleAnimation showDelete = new ScaleAnimation(0f, 1f, 0f, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            showDelete.setDuration(200);
                            showDelete.setInterpolator(new OvershootInterpolator());
                            showDelete.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    deleteCard.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    deleteCard.clearAnimation();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            deleteCard.startAnimation(showDelete);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    editCard.startAnimation(showEdit);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            moreCard.startAnimation(showMore);
            // These fades start at once, beside the card cascade: name and image go from 1 to 0.2
            // over 500 ms, and the number from 0.5 to 0.2 over 300 ms. fillAfter keeps them faded
            // while the menu is open.
            AlphaAnimation alphaName = new AlphaAnimation(1f,0.2f);
            alphaName.setDuration(500);
            alphaName.setFillAfter(true);
            AlphaAnimation alphaNumber = new AlphaAnimation(0.5f,0.2f);
            alphaNumber.setDuration(300);
            alphaNumber.setFillAfter(true);
            name.startAnimation(alphaName);
            // The same animation object drives both name and image, so they fade in step.
            image.startAnimation(alphaName);
            number.startAnimation(alphaNumber);
            name.setEnabled(false);
            image.setEnabled(false);
            number.setEnabled(false);
            // A disabled card ignores taps, so its ImageList click listener does not fire until
            // hideItems re-enables it.
            v.setEnabled(false);
        }
        /**
         * Folds the cards in the reverse order, delete, then edit, then more, at 100 ms each,
         * making each one invisible as its shrink ends. The row is re-enabled only when the last
         * one ends, about 300 ms later, so taps stay blocked during the fold.
         */
        public void hideItems(){
            ScaleAnimation hideDelete = new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF,0.5f,
                    Animation.RELATIVE_TO_SELF,0.5f);
            hideDelete.setDuration(100);
            hideDelete.setInterpolator(new OvershootInterpolator());
            hideDelete.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the card's space in the layout, so nothing moves while the
                    // cards hide.
                    deleteCard.setVisibility(View.INVISIBLE);
                    deleteCard.clearAnimation();
                    ScaleAnimation hideEdit = new ScaleAnimation(1f, 0f, 1f, 0f,
                            Animation.RELATIVE_TO_SELF,0.5f,
                            Animation.RELATIVE_TO_SELF,0.5f);
                    hideEdit.setDuration(100);
                    hideEdit.setInterpolator(new OvershootInterpolator());
                    hideEdit.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            editCard.setVisibility(View.INVISIBLE);
                            editCard.clearAnimation();
                            ScaleAnimation hideMore = new ScaleAnimation(1f, 0f, 1f, 0f,
                                    Animation.RELATIVE_TO_SELF,0.5f,
                                    Animation.RELATIVE_TO_SELF,0.5f);
                            hideMore.setDuration(100);
                            hideMore.setInterpolator(new OvershootInterpolator());
                            hideMore.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    moreCard.setVisibility(View.INVISIBLE);
                                    moreCard.clearAnimation();
                                    // Re-enabling happens here, at the end of the last step, not
                                    // when hideItems is called.
                                    name.setEnabled(true);
                                    image.setEnabled(true);
                                    number.setEnabled(true);
                                    v.setEnabled(true);
                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            moreCard.startAnimation(hideMore);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    editCard.startAnimation(hideEdit);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            deleteCard.startAnimation(hideDelete);
            // These fades run beside the fold: name and image go back from 0.2 to 1 and the number
            // from 0.2 to 0.5, its dimmer resting level, over 300 ms, held by fillAfter.
            AlphaAnimation alphaName1 = new AlphaAnimation(0.2f,1f);
            alphaName1.setDuration(300);
            alphaName1.setFillAfter(true);
            AlphaAnimation alphaNumber1 = new AlphaAnimation(0.2f,0.5f);
            alphaNumber1.setDuration(300);
            alphaNumber1.setFillAfter(true);
            name.startAnimation(alphaName1);
            image.startAnimation(alphaName1);
            number.startAnimation(alphaNumber1);
        }
    }
    /**
     * Deletes depth first, children before their directory, because a directory can only be
     * deleted once it is empty.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }
}
