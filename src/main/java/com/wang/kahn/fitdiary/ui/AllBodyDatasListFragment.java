/*
 * Builds a list of every body measurement from the shared BodyDataAllTab store and forwards row
 * clicks to the host activity. The host must implement OnAllBodyDatasListFragmentListener.
 * onAttach stores it before onCreateView hands it to the adapter. onResume asks the adapter to
 * rebind, so entries changed while another screen was in front show up.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;
import com.wang.kahn.fitdiary.util.AllBodyDataRecyclerViewAdapter;
import com.wang.kahn.fitdiary.util.EmptyRecyclerView;

/**
 * Lists all body measurements, newest first, showing the empty text view when there are none.
 */
public class AllBodyDatasListFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; the adapter receives the value this field had when
     * the view was created.
     */
    private OnAllBodyDatasListFragmentListener mListener;
    private AllBodyDataRecyclerViewAdapter mAdapter;

    public interface OnAllBodyDatasListFragmentListener {
        void onAllBodyDatasListItemClick(BodyData bodyData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_lists, container, false);
        mAdapter = new AllBodyDataRecyclerViewAdapter(
                BodyDataAllTab.get(getActivity()).getAllBodyDataInTime(), mListener, getActivity());
        EmptyRecyclerView recyclerView = view.findViewById(R.id.exercise_recycler_view);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view_text));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAllBodyDatasListFragmentListener) {
            mListener = (OnAllBodyDatasListFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAllBodyDatasListFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding also fires EmptyRecyclerView's onChanged observer, so the empty text is shown
        // or hidden to match the new count.
        mAdapter.notifyDataSetChanged();
    }
}
