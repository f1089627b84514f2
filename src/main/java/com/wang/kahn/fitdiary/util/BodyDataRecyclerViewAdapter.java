/*
 * Lists the records of one body part in reverse order, each row showing the date and the value
 * followed by a unit. The unit family is fixed for the whole adapter by mUnitType. Each record's
 * own unit code then picks kg or lb, or cm or inches. A tap passes the row's current record to the
 * listener when one was given.
 */
package com.wang.kahn.fitdiary.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.ui.BodyDataListFragment;

import java.util.ArrayList;
import java.util.Date;

public class BodyDataRecyclerViewAdapter extends RecyclerView.Adapter<BodyDataRecyclerViewAdapter.ViewHolder> {
    private final ArrayList<BodyData> mValues;
    private final BodyDataListFragment.OnListFragmentInteractionListener mListener;
    private final int mUnitType;
    /**
     * Item count taken at construction and used for the reversed index; it matches getItemCount
     * only while the list keeps that size.
     */
    private final int mSize;
    private Context mContext;

    public BodyDataRecyclerViewAdapter(ArrayList<BodyData> items,
                                       BodyDataListFragment.OnListFragmentInteractionListener listener,
                                       int unitType, Context context) {
        mValues = items;
        mListener = listener;
        // mUnitType selects the unit family for getUnit: 1 is weight, 2 is percent, anything else is
        // length.
        mUnitType = unitType;
        mSize = items.size();
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_body_data_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @Deprecated
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // With mSize 4, row 0 binds element 3 and row 3 binds element 0.
        holder.mItem = mValues.get(mSize - position -1);

        Date dataDate = holder.mItem.getDate();
        holder.mDateText.setText(DateFormatInYear.getDateInFormat(dataDate, mContext));

        // The unit is appended directly after the String.valueOf form of the value, with no space
        // added.
        holder.mDatatext.setText(String.valueOf(holder.mItem.getData())
                + (getUnit(mUnitType, holder.mItem.getUnit(), mContext)));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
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
        public final TextView mDateText;
        public final TextView mDatatext;
        public BodyData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mDateText = (TextView) view.findViewById(R.id.date_text);
            mDatatext = (TextView) view.findViewById(R.id.data_text);
        }

    }

    /**
     * pos receives mUnitType, not a row position; within weight, 20 means kg, within length, 10
     * means cm, and any other code takes the other unit.
     */
    private String getUnit(int pos, int unit, Context context) {
        String m;
        if (pos == 1) {
            if (unit == 20) {
                m = context.getString(R.string.weight_unit_kg);
            } else {
                m = context.getString(R.string.weight_unit_lb);
            }
        } else if (pos == 2) {
            m = context.getString(R.string.percent_unit);
        } else {
            if (unit == 10) {
                m = context.getString(R.string.length_unit_cm);
            } else {
                m = context.getString(R.string.length_unit_in);
            }
        }
        return m;
    }
}
