/*
 * Backs a grid of image file paths, loading each into a square thumbnail with Picasso and opening
 * ViewImage on a tap. Outside album 1, a long press selects an image for deletion. The first
 * selection swaps the shared ImageList floating button to a delete icon and sets
 * ImageList.deleteImages. Tapping a cell's check overlay deselects it, and when none remain the
 * button swaps back. Selected positions live in deletePosition, with their count in deleteNumber,
 * and getView selects a rebuilt cell again while its position is still in that list.
 */
package my.application.premiere.daf.adm.mydiary.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.ImageList;
import my.application.premiere.daf.adm.mydiary.R;
import my.application.premiere.daf.adm.mydiary.SquareImageView;
import my.application.premiere.daf.adm.mydiary.ViewImage;

public class GridAdapter extends BaseAdapter{

    Context context;
    List<String> list;
    /**
     * Null until the first long press creates it while deleteNumber is 0; it holds grid positions,
     * not paths.
     */
    public List<Integer> deletePosition;
    /**
     * Count of selected cells; its return to 0 is what switches the button back and clears the
     * shared delete flag.
     */
    public int deleteNumber = 0;

    public GridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, since items have no separate key.
        return i;
    }

    /**
     * Shrinks the shared button to nothing about its centre and swaps its icon to delete once it
     * is invisible, then grows it back; each step takes 400 ms with an overshoot.
     */
    public void addToDeleteFAB(){
        ScaleAnimation animation = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(400);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImageList.fab.setImageResource(R.drawable.delete);
                ScaleAnimation animation1 = new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                animation1.setDuration(400);
                animation1.setInterpolator(new OvershootInterpolator());
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ImageList.fab.clearAnimation();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ImageList.fab.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ImageList.fab.startAnimation(animation);
    }
    /**
     * Mirror of addToDeleteFAB that restores the add icon once the last selection is cleared.
     */
    public void deleteToAddFAB(){
        ScaleAnimation animation = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(400);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImageList.fab.setImageResource(R.drawable.add_plan);
                ScaleAnimation animation1 = new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                animation1.setDuration(400);
                animation1.setInterpolator(new OvershootInterpolator());
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ImageList.fab.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ImageList.fab.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ImageList.fab.startAnimation(animation);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every call inflates a fresh view and ignores the recycled one, so each cell starts with
        // the check hidden, full alpha and no earlier listeners; a selected cell is selected again
        // below.
        View v = inflater.inflate(R.layout.image_grid_view_item,viewGroup,false);
        // image shows the thumbnail; check is the overlay used to mark and clear a selection.
        final SquareImageView image = v.findViewById(R.id.image_square);
        final SquareImageView check = v.findViewById(R.id.image_check);

        File file = new File(list.get(position));
        // fit and centerCrop scale the file to the cell's measured size and crop the overflow.
        Picasso.with(context)
                .load(file)
                .fit()
                .centerCrop()
                .into(image);
        check.setVisibility(View.INVISIBLE);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImage.class);
                intent.putExtra("filePath", list.get(position));
                // Sets the extra flag gridAdapter to true alongside the path; DiaryAdapter sends
                // the path alone.
                intent.putExtra("gridAdapter",true);
                context.startActivity(intent);

            }
        });

        // Long-click selection for deletion is disabled for album 1
        if(ImageList.id_ALBUM!=1) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A deleteNumber of 0 marks the start of a selection session: the button
                    // switches, and the position list is created anew, dropping any earlier
                    // contents.
                    if (deleteNumber == 0) {
                        addToDeleteFAB();
                        ImageList.deleteImages = true;
                        deletePosition = new ArrayList<>();
                    }
                    // A cell that getView built again while it was selected is counted once.
                    if (!deletePosition.contains(position)) {
                        deletePosition.add(position);
                        deleteNumber++;
                    }
                    check.setVisibility(View.VISIBLE);
                    // Disabling the image blocks its click and long-click while selected.
                    // Deselection goes through the check overlay.
                    image.setEnabled(false);
                    image.setAlpha(0.2f);
                    // The check listener is set on each selection and captures this cell's
                    // position.
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loop finds the index first because List.remove(int) removes by
                            // index. The == compares an Integer with an int, so the Integer is
                            // unboxed and the values are compared.
                            deleteNumber--;
                            for(int i = 0;i<deletePosition.size();i++){
                                if(deletePosition.get(i) == position){
                                    deletePosition.remove(i);
                                    break;
                                }
                            }
                            check.setVisibility(View.INVISIBLE);
                            image.setEnabled(true);
                            image.setAlpha(1f);
                            // Emptying the selection switches the button back and clears the
                            // shared flag; deletePosition is kept and is replaced on the next
                            // first selection.
                            if (deleteNumber == 0) {
                                deleteToAddFAB();
                                ImageList.deleteImages = false;
                            }

                        }
                    });
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            // Restores selection for a cell that getView built again. performLongClick runs the
            // listener above, which skips the button swap because deleteNumber is above 0 and
            // skips recounting because the position is already listed. deleteNumber is checked
            // first because deletePosition stays null until the first selection.
            if (deleteNumber > 0 && deletePosition.contains(position)) image.performLongClick();
        }

        return v;
    }

}
