/*
 * Shows one row per body part, in list order, summarising the records each part's list holds. A
 * row carries the part name, a color strip picked from the row position, the record count and the
 * date of the last record. An empty list shows placeholder texts instead. A tap reports the row
 * position to the listener when one was set, rather than the list itself.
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
import com.wang.kahn.fitdiary.models.BodyDataList;
import com.wang.kahn.fitdiary.ui.BodyPartListFragment;

import java.util.ArrayList;
import java.util.Date;

public class BodyPartRecyclerViewAdapter extends RecyclerView.Adapter<BodyPartRecyclerViewAdapter.ViewHolder> {
    private final ArrayList<BodyDataList> mValues;
    private final BodyPartListFragment.OnBodyPartListFragmentInteractionListener mListener;
    private Context mContext;

    /**
     * Same eleven colors as the all-body-data list, so positions up to 14 have a color.
     */
    private static final String[] colors = {"#D32F2F","#7B1FA2","#303F9F","#0097A7","#388E3C","#FBC02D", "#E64A19", "#455A64", "#5D4037","#FFEB3B","#FF5722"};

    public BodyPartRecyclerViewAdapter(ArrayList<BodyDataList> items,
                                       BodyPartListFragment.OnBodyPartListFragmentInteractionListener listener,
                                       Context context) {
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

        int size = mValues.get(position).size();

        holder.mPartNameView.setText(mValues.get(position).getPartName());

        // The position plays the role of the part id here: rows 0 to 6 get their own color and
        // later rows share one per pair, e.g. rows 11 and 12 both get (11-7)/2+7 = 9.
        if (position < 7) {
            holder.mPartColorView.setBackgroundColor(Color.parseColor(colors[ position ]));
        } else {
            holder.mPartColorView.setBackgroundColor(Color.parseColor(colors[(position-7)/2 + 7]));
        }
        
        if (size > 0) {
            //get date from last record
            Date lastDate = mValues.get(position).get(size - 1).getDate();
            // When the date is null the last-time text keeps whatever it held before, while the
            // count is still written.
            if (lastDate != null) {
               String date = String.format(mContext.getString(R.string.last_record), DateFormatInYear.getDateNoTimeFormat(lastDate));
                holder.mLastTimeView.setText(date);
            }
            holder.mECountsView.setText(String.format(mContext.getString(R.string.record_counts), size));
        } else if (size == 0) {
            holder.mECountsView.setText(mContext.getString(R.string.no_record));
            holder.mLastTimeView.setText(mContext.getString(R.string.no_start_record));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is what gets reported, an index into the
                // fragment's list rather than a BodyDataList.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onBodyPartListItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPartNameView;
        public final TextView mLastTimeView;
        public final TextView mECountsView;
        public final View mPartColorView;
        public BodyDataList mItem;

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
