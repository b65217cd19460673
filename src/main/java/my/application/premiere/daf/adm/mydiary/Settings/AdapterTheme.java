/*
 * Shows a list of colour swatches from resource IDs and, when one is tapped, applies it straight
 * to views held in static fields of Theme. PART picks which group of those views changes and how
 * the ID is used: for 1, 3 and 5 it is set as a background resource, and for 4, 7, 8, 9 and 10 it
 * is resolved as a colour and set as text colour. checkPosition marks the tapped swatch, and a
 * full refresh moves the check mark to it.
 */
package my.application.premiere.daf.adm.mydiary.Settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import my.application.premiere.daf.adm.mydiary.R;

public class AdapterTheme extends RecyclerView.Adapter<AdapterTheme.myViewHolder> {
    Context context;
    List<Integer> list;
    /**
     * Index of the swatch showing the check; 0 marks the first swatch until a tap.
     */
    int checkPosition = 0;
    /**
     * Chooses the target views in the click switch; values with no case, such as 2 or 6, only move
     * the check mark.
     */
    private int PART;

    public AdapterTheme(Context context, List<Integer> list, int PART) {
        this.context = context;
        this.list = list;
        this.PART = PART;
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        ImageView colorItem;

        public myViewHolder(View view) {
            super(view);
            colorItem = view.findViewById(R.id.image);
            // Set once per holder; getAdapterPosition is read at click time, so a recycled holder
            // still reports the row it currently shows.
            colorItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For example, with PART 8, tapping the third swatch sets checkPosition to 2
                    // and colours Theme.planTextDesc with list.get(2).
                    checkPosition = getAdapterPosition();
                    switch (PART) {
                        case 1: {
                            Theme.relativeLayout.setBackgroundResource(list.get(checkPosition));
                            break;
                        }
                        case 3: {
                            Theme.planTopElement.setBackgroundResource(list.get(checkPosition));
                            Theme.planTopView.setBackgroundResource(list.get(checkPosition));
                            Theme.planElement.setBackgroundResource(list.get(checkPosition));
                            Theme.planView.setBackgroundResource(list.get(checkPosition));
                            break;
                        }
                        case 4: {
                            // Here the list entry must be a colour resource, since
                            // ContextCompat.getColor resolves it to a colour value.
                            Theme.planWeekDay.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            Theme.planDate.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            Theme.planSeason.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            break;
                        }
                        case 5: {
                            Theme.noteBackground.setBackgroundResource(list.get(checkPosition));
                            Theme.noteBackgroundForText.setBackgroundResource(list.get(checkPosition));
                            break;
                        }
                        case 7: {
                            Theme.planTextTheme.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            break;
                        }
                        case 8: {
                            Theme.planTextDesc.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            break;
                        }
                        case 9: {
                            Theme.noteTextTheme.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            Theme.noteTextTheme2.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            break;
                        }
                        case 10: {
                            Theme.noteTextDesc.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            Theme.noteTextDate.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            Theme.noteTextDesc2.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            Theme.noteTextDate2.setTextColor(ContextCompat.getColor(context, list.get(checkPosition)));
                            break;
                        }
                        default:
                            break;
                    }
                    // Rebinds every row so the previous swatch loses its check.
                    AdapterTheme.this.notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_item, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        holder.colorItem.setBackgroundResource(list.get(position));
        // Clears any check left from an earlier bind of this recycled holder before the current
        // row decides whether to show it.
        holder.colorItem.setImageResource(0);
        if (position == checkPosition) {
            holder.colorItem.setImageResource(R.drawable.ic_check_white);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
