/*
 * Builds a list of all body measurement lists from the shared BodyDataAllTab store and reports
 * clicks to the host through OnBodyPartListFragmentInteractionListener. The host is checked and
 * stored in onAttach, which runs before onCreateView gives it to the adapter; onDetach drops it
 * again.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;
import com.wang.kahn.fitdiary.util.BodyPartRecyclerViewAdapter;
import com.wang.kahn.fitdiary.util.EmptyRecyclerView;

/**
 * Lists the body measurement lists with their counts and last dates; a click hands on the list's
 * index.
 */
public class BodyPartListFragment extends Fragment {
    private OnBodyPartListFragmentInteractionListener mListener;

    public interface OnBodyPartListFragmentInteractionListener {
        void onBodyPartListItemClick(int partId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_lists, container, false);
        // The list fragments share the fragment_empty_lists layout, so the recycler and empty text
        // ids are the same in each.
        EmptyRecyclerView recyclerView = view.findViewById(R.id.exercise_recycler_view);
        recyclerView.setAdapter(new BodyPartRecyclerViewAdapter(
                BodyDataAllTab.get(getActivity()).getAllLists(), mListener, getActivity()));
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view_text));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBodyPartListFragmentInteractionListener) {
            mListener = (OnBodyPartListFragmentInteractionListener) context;
        } else {
            // A host that lacks the interface fails at attach time, before any click could need
            // it.
            throw new RuntimeException(context.toString()
                    + " must implement OnBodyPartListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
