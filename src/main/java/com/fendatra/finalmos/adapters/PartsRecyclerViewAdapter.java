/*
 * Shows a list of Parts in a RecyclerView, one parts_row layout per item. onCreateViewHolder
 * inflates a row and PartsViewHolder caches its two TextViews. onBindViewHolder then fills them
 * from the item at the given position. The list is kept by reference, not copied, so later changes
 * appear only after the adapter is notified.
 */
package com.fendatra.finalmos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendatra.finalmos.R;
import com.fendatra.finalmos.classes.Parts;

import java.util.List;

public class PartsRecyclerViewAdapter extends RecyclerView.Adapter<PartsRecyclerViewAdapter.PartsViewHolder> {
    private Context context;
    private List<Parts> partsList;

    public PartsRecyclerViewAdapter(Context con, List<Parts> list) {
        context = con;
        partsList = list;
    }

    @Override
    public PartsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.parts_row, viewGroup,
                false);
        return new PartsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PartsViewHolder viewHolder, int position) {
        viewHolder.partName.setText(partsList.get(position).getName());
        viewHolder.partDesk.setText(partsList.get(position).getDeskName());
    }

    @Override
    public int getItemCount() {
        return partsList.size();
    }

    public static class PartsViewHolder extends RecyclerView.ViewHolder {

        TextView partName;
        TextView partDesk;

        public PartsViewHolder(View itemView) {
            super(itemView);
            // partName is bound to the view part_id, and partDesk to the view part_name.
            partName = itemView.findViewById(R.id.part_id);
            partDesk = itemView.findViewById(R.id.part_name);
        }
    }
}
