/*
 * Builds a list of all exercise parts from the shared ExercisesTab store and forwards clicks to
 * the host through OnPartListFragmentInteractionListener. onAttach checks and stores the host
 * before onCreateView passes it to the adapter. onDetach clears the field, and the list is built
 * once each time the view is created.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.util.EmptyRecyclerView;
import com.wang.kahn.fitdiary.util.ExercisePartRecyclerViewAdapter;

/**
 * Lists the exercise parts with their counts and last dates; a click hands on the part's index.
 */
public class ExercisePartFragment extends Fragment {
    private OnPartListFragmentInteractionListener mListener;

    public interface OnPartListFragmentInteractionListener {
        void onPartListItemClick(int partID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_lists, container, false);
        EmptyRecyclerView recyclerView = view.findViewById(R.id.exercise_recycler_view);
        // The adapter gets the listener value present at view creation; clearing the field later
        // does not change it.
        recyclerView.setAdapter(new ExercisePartRecyclerViewAdapter(
                ExercisesTab.get(getActivity()).getAllParts(), mListener, getActivity()));
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view_text));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPartListFragmentInteractionListener) {
            mListener = (OnPartListFragmentInteractionListener) context;
        } else {
            // Fails at attach time if the host cannot take part clicks.
            throw new RuntimeException(context.toString()
                    + " must implement OnPartListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
