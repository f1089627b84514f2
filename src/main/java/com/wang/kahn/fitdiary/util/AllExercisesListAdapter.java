/*
 * Binds the exercise list to RecyclerView rows in reverse order, so the last element is shown
 * first. Each row shows the name, the set count, the top weight with its unit, the date, and a
 * strip colored by the exercise's part id. A tap hands the row's current item to the listener when
 * one was set.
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
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.ui.AllExercisesListFragment;

import java.util.ArrayList;
import java.util.Date;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Exercise} and makes a call to the
 * specified {@link AllExercisesListFragment.OnExercisesListClickListener}.
 */
public class AllExercisesListAdapter extends RecyclerView.Adapter<AllExercisesListAdapter.ViewHolder> {
    private final ArrayList<Exercise> mValues;
    private final AllExercisesListFragment.OnExercisesListClickListener mListener;
    /**
     * Nine colors indexed directly by part id, so part ids must lie in 0 to 8.
     */
    private static final String[] colors = {"#D32F2F","#7B1FA2","#303F9F","#0097A7","#388E3C","#FBC02D","#E64A19","#455A64","#5D4037"};
    private final Context mContext;


    public AllExercisesListAdapter(ArrayList<Exercise> items,
                                   AllExercisesListFragment.OnExercisesListClickListener listener,
                                   Context context) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_all_exercises, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Same reversed index as the other lists: with 3 items, row 0 binds element 2.
        int pos = mValues.size() - position -1;

        holder.mItem = mValues.get(pos);
        holder.mExerciseNameView.setText(holder.mItem.getName());

        //get exercise summary
        int setCount = holder.mItem.getExerciseSets().size();
        holder.mSetsCountView.setText(String.format(mContext.
                getString(R.string.sets_counts), setCount));

        // The max_weight format string receives the number first and the unit text second.
        holder.mMaxWeightView.setText(String.format(mContext.
                getString(R.string.max_weight),
                holder.mItem.getMaxWeight(),
                getUnit(holder.mItem.getUnit(), mContext)));

        int partId = holder.mItem.getPartNameId();
        holder.mPartColorView.setBackgroundColor(Color.parseColor(colors[partId]));

        Date dataDate = holder.mItem.getDate();
        holder.mDateView.setText(DateFormatInYear.getDateInFormat(dataDate, mContext));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onExerciseClick(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Unit code 20 gives kg; every other code, 0 included, gives lb.
     */
    private String getUnit(int unit, Context context) {
        return unit == 20 ?
                context.getString(R.string.weight_unit_kg) : context.getString(R.string.weight_unit_lb);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mExerciseNameView;
        public final TextView mDateView;
        public final TextView mSetsCountView;
        public final TextView mMaxWeightView;
        public final View mPartColorView;

        public Exercise mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mExerciseNameView = (TextView) view.findViewById(R.id.exercise_name);
            mDateView = (TextView) view.findViewById(R.id.exercise_date);
            mSetsCountView = (TextView) view.findViewById(R.id.sets_count);
            mMaxWeightView = (TextView) view.findViewById(R.id.max_weight);
            mPartColorView = view.findViewById(R.id.exercise_color_strip);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mExerciseNameView.getText() + "'";
        }
    }
}
