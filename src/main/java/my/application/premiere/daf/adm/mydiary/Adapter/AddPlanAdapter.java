/*
 * Backs an editable list of new plans, where each row is a numbered pair of EditText fields for a
 * theme and a description. TextWatchers copy what is typed into themeList and descList, which run
 * parallel to list by index. onBindViewHolder writes those values back into recycled rows, and the
 * lists are public so outside code can read them. Calling save(true) turns on validation: rows
 * bound afterwards get red hints on empty fields, and a toast appears when the last row is bound
 * after any failure. Deleting a row plays an animation, then removes that index from all three
 * lists.
 */
package my.application.premiere.daf.adm.mydiary.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.R;

public class AddPlanAdapter extends RecyclerView.Adapter<AddPlanAdapter.myViewHolder> {
    Context context;
    List<String> list;
    public List<String> themeList;
    public List<String> descList;
    /**
     * check turns validation on for later binds; allCheck becomes false as soon as any bound row
     * has an empty field, and only save resets it.
     */
    boolean check = false, allCheck = false;


    public AddPlanAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // Both parallel lists start with one empty entry. addItem and the delete handler add or
        // remove at the same index in all three lists, so one index names one plan in each.
        themeList = new ArrayList<>();
        descList = new ArrayList<>();
        themeList.add("");
        descList.add("");
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.add_plan_item,parent,false);
        return new myViewHolder(v);
    }

    /**
     * Appends an empty theme and description alongside the date so the lists stay the same length.
     * It does not notify the adapter itself.
     */
    public void addItem(String date) {
        list.add(date);
        themeList.add("");
        descList.add("");
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        // Restores the stored text because a recycled holder's EditTexts still show the text of
        // the row it held before. setText also fires the TextWatchers, which only store the same
        // value back.
        holder.theme.setText(themeList.get(position));
        holder.desc.setText(descList.get(position));

        // The first plan gets no visible delete button, so at least one row always stays. The
        // newest (last) row fades its button in instead of showing it at once.
        if (position == 0){
            holder.delete.setVisibility(View.INVISIBLE);
        } else if (position == list.size() - 1){
            // Fades alpha from 0 to 1 over 500 ms. fillAfter keeps the end state until
            // onAnimationEnd clears the animation and sets the view visible.
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);                                // анимация для плавного
            anim.setDuration(500);                                                            // проявления
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.delete.clearAnimation();
                    holder.delete.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.delete.startAnimation(anim);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        // allCheck only reflects rows bound since the last save call. For example, after
        // save(true) with three rows where row 2 has an empty description, binding row 2 clears
        // allCheck, and binding row 3 then shows the toast.
        if (check) {
            if (holder.theme.getText().toString().isEmpty()) {
                holder.theme.setHintTextColor(Color.RED);
                allCheck = false;
            } else {
                holder.theme.setHintTextColor(Color.GRAY);
            }
            if (holder.desc.getText().toString().isEmpty()) {
                holder.desc.setHintTextColor(Color.RED);
                allCheck = false;
            } else {
                holder.desc.setHintTextColor(Color.GRAY);
            }
            // The toast is tied to binding the last position, so it appears at most once per full
            // pass of binds in index order.
            if (position == list.size() - 1 && !allCheck)
                Toast.makeText(context, "Please, check your all plans!", Toast.LENGTH_SHORT).show();
        } else {
            holder.theme.setHintTextColor(Color.GRAY);
            holder.desc.setHintTextColor(Color.GRAY);
        }

        // Numbers are 1-based and use the numero sign: position 0 shows "Plan №1".
        holder.planNumber.setText("Plan \u2116" + (position + 1));
    }

    /**
     * Only sets flags; rows show the new state the next time they are bound.
     */
    public void save(boolean check) {
        this.check = check;
        allCheck = true;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder{
        TextView planNumber;
        TextView delete;
        EditText theme, desc;
        View v;
        public myViewHolder(final View itemView) {
            super(itemView);

            this.v = itemView;

            planNumber = v.findViewById(R.id.plan_number);
            delete = v.findViewById(R.id.delete);
            theme = v.findViewById(R.id.theme);
            desc = v.findViewById(R.id.desc);

            // Removal waits until the slide animation in R.anim.translate ends. The index is read
            // through getAdapterPosition at that moment, not when the click happened.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation anim = AnimationUtils.loadAnimation(context,R.anim.translate);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        // Guards against onAnimationEnd running twice for one click, which would
                        // remove a second row.
                        boolean isDelete = false;
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (!isDelete) {
                                int pos = getAdapterPosition();
                                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                                list.remove(pos);
                                // save(false) switches validation off, so the rows redrawn after
                                // the deletion lose any red hints.
                                save(false);
                                themeList.remove(pos);
                                descList.remove(pos);
                                notifyItemRemoved(pos);
                                // Rows after the removed one shift down, so their "Plan №" labels
                                // must be rebound as well.
                                notifyItemRangeChanged(pos, list.size());
                                notifyDataSetChanged();
                                v.clearAnimation();
                                isDelete = !isDelete;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    v.startAnimation(anim);
                }
            });


            theme.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stores each edit at the holder's current adapter position, which keeps the
                    // text matched to the right plan after rows above it are deleted.
                    themeList.set(getAdapterPosition(),theme.getText().toString());
                    Log.d("mTAG",getAdapterPosition() + " ; " + themeList.get(getAdapterPosition()));
                }
            });

            desc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    descList.set(getAdapterPosition(),desc.getText().toString());
                    Log.d("mTAG",getAdapterPosition() + " ; " + descList.get(getAdapterPosition()));
                }
            });
        }
    }
}
