/*
 * Binds a list of SameExercises groups to rows of the fragment_exercisepart_item layout, showing
 * each group's exercise name, a color strip, the date of its last record and its record count. All
 * rows share one color, chosen by the part index given to the constructor. A tap hands the bound
 * group to the fragment's listener, and the adapter does nothing itself.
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
import com.wang.kahn.fitdiary.models.SameExercises;
import com.wang.kahn.fitdiary.ui.ExerciseNameListFragment;

import java.util.ArrayList;
import java.util.Date;

public class ExerciseNameRecyclerViewAdapter extends RecyclerView.Adapter<ExerciseNameRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<SameExercises> mValues;
    private final ExerciseNameListFragment.OnNameListFragmentInteractionListener mListener;
    /**
     * Indexes colors for every row, so all rows of one part show the same strip; it must lie in
     * 0–8.
     */
    private final int mPartID;
    private Context mContext;
    /**
     * Nine hex strings, parsed with Color.parseColor each time a row is bound.
     */
    private static final String[] colors
            = {"#D32F2F","#7B1FA2","#303F9F","#0097A7","#388E3C","#FBC02D","#E64A19","#455A64","#5D4037"};
    public ExerciseNameRecyclerViewAdapter(ArrayList<SameExercises> items, ExerciseNameListFragment.OnNameListFragmentInteractionListener listener, int partId, Context context) {
        mValues = items;
        mListener = listener;
        mPartID = partId;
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
        // Stored on the holder so the click handler reports the group bound at the moment of the
        // click.
        holder.mItem = mValues.get(position);
        final int size = mValues.get(position).size();
        // A null date clears the text with "" instead of leaving it alone, because recycled
        // holders would otherwise keep the previous row's date.
        Date lastDate = mValues.get(position).getLastExercise().getDate();
        holder.mPartNameView.setText(mValues.get(position).getExerciseName());
        holder.mPartColorView.setBackgroundColor(Color.parseColor(colors[mPartID]));
        if(lastDate!=null)
            holder.mLastTimeView.setText(String.format(mContext.getString(R.string.last_record),DateFormatInYear.getDateNoTimeFormat(lastDate)));
        else
            holder.mLastTimeView.setText("");
        // An empty group shows no_record; otherwise size is passed as the single argument of the
        // record_counts format.
        if(size==0)
            holder.mECountsView.setText(mContext.getString(R.string.no_record));
        else
        holder.mECountsView.setText(String.format(mContext.getString(R.string.record_counts),size));
        // A new listener is set on each bind, replacing the one left from the row's earlier use.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onNameListItemClick(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPartNameView;
        public final TextView mLastTimeView;
        public final TextView mECountsView;
        public final View mPartColorView;
        public SameExercises mItem;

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
            // Appends the shown name for debugging output.
            return super.toString() + " '" + mPartNameView.getText() + "'";
        }
    }
}
