/*
 * Binds a list of ExercisePart objects to rows of the fragment_exercisepart_item layout, showing
 * each part's name, a color strip, the date of its last record and its count of actions. Unlike
 * the name adapter, the color comes from the row position, and a tap reports the position to the
 * listener, not the item. The Context is kept only to load string resources for the row texts.
 */
package com.wang.kahn.fitdiary.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.ExercisePart;
import com.wang.kahn.fitdiary.ui.ExercisePartFragment;

import java.util.ArrayList;
import java.util.Date;

public class ExercisePartRecyclerViewAdapter extends RecyclerView.Adapter<ExercisePartRecyclerViewAdapter.ViewHolder> {

    /**
     * Read by position at each bind, so changes to this list show up only after the adapter is
     * notified.
     */
    private final ArrayList<ExercisePart> mValues;
    private final ExercisePartFragment.OnPartListFragmentInteractionListener mListener;
    private Context mContext;
    private static final String[] colors
            = {"#D32F2F","#7B1FA2","#303F9F","#0097A7","#388E3C","#FBC02D","#E64A19","#455A64","#5D4037"};
    public ExercisePartRecyclerViewAdapter(ArrayList<ExercisePart> items, ExercisePartFragment.OnPartListFragmentInteractionListener listener, Context context) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_exercisepart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        final int size = mValues.get(position).size();
        // getLastTime() may be null, and then the last-record text is cleared.
        Date lastDate = mValues.get(position).getLastTime();

        holder.mPartNameView.setText(mValues.get(position).getPartName());
        // The color is chosen by row position: row 0 gets the first entry, row 1 the second, and
        // so on through the nine entries.
        holder.mPartColorView.setBackgroundColor(Color.parseColor(colors[position]));
        // Setting "" on a null date clears text a recycled holder kept from another row.
        if(lastDate!=null)
            holder.mLastTimeView
                    .setText(String.format(mContext.getString(R.string.last_record),
                            DateFormatInYear.getDateNoTimeFormat(lastDate)));
        else
            holder.mLastTimeView.setText("");
        // Uses the no_action and action_counts strings, unlike the record strings of the name
        // adapter; size is the only format argument.
        if(size==0)
            holder.mECountsView.setText(mContext.getString(R.string.no_action));
        else
        holder.mECountsView.setText(String.format(mContext.getString(R.string.action_counts),size));
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onPartListItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPartNameView;
        public final TextView mLastTimeView;
        public final TextView mECountsView;
        public final View mPartColorView;
        public ExercisePart mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mPartNameView = (TextView) view.findViewById(R.id.part_name);
            mLastTimeView = (TextView) view.findViewById(R.id.last_time);
            mECountsView = (TextView) view.findViewById(R.id.exercise_counts);
            mPartColorView = view.findViewById(R.id.exercise_color_strip);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mPartNameView.getText() + "'";
        }
    }
}
