/*
 * Shows language names in a RecyclerView with a check mark on the row whose position equals
 * checkId, the first row at start. A tap moves checkId to the tapped row and redraws every row;
 * the choice lives only in this adapter.
 */
package my.application.premiere.daf.adm.mydiary.Settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import my.application.premiere.daf.adm.mydiary.R;

public class AdapterLanguage extends RecyclerView.Adapter<AdapterLanguage.MyViewHolder> {
    Context context;
    List<String> list;
    /**
     * Position of the checked row; 0 marks the first row until a tap changes it.
     */
    int checkId = 0;

    class MyViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView language;
        ImageView check;

        public MyViewHolder(View v) {
            super(v);
            this.v = v;
            language = this.v.findViewById(R.id.language);
            check = this.v.findViewById(R.id.check);
        }
    }

    public AdapterLanguage(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AdapterLanguage.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.language_item, viewGroup, false);
        return new AdapterLanguage.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.language.setText(list.get(i));

        // Rows are recycled, so the check is set visible or invisible on every bind rather than
        // only shown.
        if (i == checkId) {
            myViewHolder.check.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.check.setVisibility(View.INVISIBLE);
        }
        myViewHolder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkId = i;
                // Redraws all rows so the old row loses its check and the tapped one gains it.
                AdapterLanguage.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
