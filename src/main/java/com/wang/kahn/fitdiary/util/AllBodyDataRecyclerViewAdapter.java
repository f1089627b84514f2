/*
 * Binds body measurement records to RecyclerView rows in reverse order, so the last element of
 * mValues becomes the first row. For each row, the item's title id picks the part name from a
 * string array, the color of the strip and the unit family. The row shows the date and the value
 * with its unit. It also shows a change line whose text and icon depend on the sign of the compare
 * value. A tap passes the row's current item to the fragment's listener when one was given.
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
import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.ui.AllBodyDatasListFragment;

import java.util.ArrayList;
import java.util.Date;

public class AllBodyDataRecyclerViewAdapter extends RecyclerView.Adapter<AllBodyDataRecyclerViewAdapter.ViewHolder> {
    private final ArrayList<BodyData> mValues;
    private final AllBodyDatasListFragment.OnAllBodyDatasListFragmentListener mListener;
    private Context mContext;

    /**
     * Eleven colors: indices 0 to 6 belong to the first seven parts and 7 to 10 are shared by
     * pairs of later parts, so title ids up to 14 have a color.
     */
    private static final String[] colors = {"#D32F2F","#7B1FA2","#303F9F","#0097A7","#388E3C","#FBC02D","#E64A19","#455A64","#5D4037","#FFEB3B","#FF5722"};
    private final String[] mColors = new String[]{"#F44336", "#4CAF50"};
    /**
     * Number of parts that get a color of their own, and also the index at which the shared pair
     * colors start.
     */
    private int bodyBaseDataAccounts = 7;

    public AllBodyDataRecyclerViewAdapter(ArrayList<BodyData> items,
                                          AllBodyDatasListFragment.OnAllBodyDatasListFragmentListener listener, Context context) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_all_bodydata_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reversed index: with 5 items, row 0 shows element 4 and row 4 shows element 0.
        int pos = mValues.size() - position - 1;
        holder.mItem = mValues.get(pos);

        int partId = holder.mItem.getTitleId();

        String[] partName = mContext.getResources().getStringArray(R.array.body_data_parts_array);
        // The title id indexes the resource array directly, so it must be smaller than that
        // array's length.
        holder.mNameView.setText(partName[partId]);

        // the first 7 parts get their own color, the rest share one color per pair
        if (partId < bodyBaseDataAccounts) {
            holder.mColorView.setBackgroundColor(Color.parseColor(colors[partId]));
        } else {
            // Worked: ids 7 and 8 give 0/2+7 = 7, ids 9 and 10 give 8, and id 14 gives 10, the
            // last color.
            holder.mColorView.setBackgroundColor(
                    Color.parseColor(colors[(partId - bodyBaseDataAccounts) / 2 + bodyBaseDataAccounts]));
        }

        Date dataDate = holder.mItem.getDate();
        holder.mDateView.setText(DateFormatInYear.getDateInFormat(dataDate, mContext));

        // The title id also selects the unit family: 1 is weight, 2 is percent, any other id is
        // length.
        String unit = getUnit(partId, holder.mItem.getUnit(), mContext);
        holder.mNewDataView.setText(String.valueOf(holder.mItem.getData()) + unit);

        float compareData = holder.mItem.getCompareData();
        if (compareData > 0) {
            holder.mCompareView.setText(String.format(mContext.getString(R.string.improved),
                    compareData, unit));
            holder.mDownColorView.setBackgroundResource(R.drawable.ic_device_signal_cellular_4_bar);
        } else if (compareData < 0) {
            // Negated so the decreased text shows the size of the drop, e.g. -1.5 is shown as 1.5.
            compareData = 0 - compareData;
            holder.mCompareView.setText(String.format(mContext.getString(R.string.decreased),
                    compareData, unit));
            holder.mDownColorView.setBackgroundResource(R.drawable.ic_device_signal_cellular_4_bar_green);
        } else if (compareData == 0) {
            holder.mCompareView.setText(mContext.getString(R.string.no_change));
            holder.mDownColorView.setBackgroundColor(Color.WHITE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // holder.mItem is read at tap time, so once the holder has been rebound the
                    // new item is the one reported.
                    mListener.onAllBodyDatasListItemClick(holder.mItem);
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
        public final View mColorView;
        public final TextView mNameView;
        public final TextView mDateView;
        public final TextView mNewDataView;
        public final TextView mCompareView;
        public final View mUpColorView;
        public final View mDownColorView;

        public BodyData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mColorView = view.findViewById(R.id.body_color_strip);
            mNameView = (TextView) view.findViewById(R.id.part_name);
            mDateView = (TextView) view.findViewById(R.id.log_date);
            mNewDataView = (TextView) view.findViewById(R.id.new_body_data);
            mCompareView = (TextView) view.findViewById(R.id.compare_data);

            mUpColorView = view.findViewById(R.id.color_up);
            mDownColorView = view.findViewById(R.id.color_down);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameView.getText() + "'";
        }


    }

    /**
     * Within weight, only unit code 20 gives kg and any other code gives lb; within length, only
     * 10 gives cm and any other code gives inches.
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
