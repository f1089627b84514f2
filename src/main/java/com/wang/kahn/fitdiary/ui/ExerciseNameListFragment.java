/*
 * Lists the groups of the part whose index arrives in the fragment arguments, taken from the
 * shared ExercisesTab store, and passes clicks to the host. newInstance must be used so that the
 * index is present. onAttach stores the host as the listener before onCreateView builds the
 * adapter with it, and onDetach clears the field.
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
import com.wang.kahn.fitdiary.models.SameExercises;
import com.wang.kahn.fitdiary.util.EmptyRecyclerView;
import com.wang.kahn.fitdiary.util.ExerciseNameRecyclerViewAdapter;

/**
 * Lists the exercise names of one part; a click hands on that name's group.
 */
public class ExerciseNameListFragment extends Fragment {
    /**
     * Bundle key for the part index; ExerciseMaxListFragment uses the same key string for its own
     * arguments.
     */
    private static final String ARG_PART_ID = "part_id";
    private OnNameListFragmentInteractionListener mListener;

    public interface OnNameListFragmentInteractionListener {
        void onNameListItemClick(SameExercises sameExercises);
    }

    public static ExerciseNameListFragment newInstance(int partID) {
        ExerciseNameListFragment fragment = new ExerciseNameListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PART_ID, partID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int partID = getArguments().getInt(ARG_PART_ID);
        View view = inflater.inflate(R.layout.fragment_empty_lists, container, false);
        EmptyRecyclerView recyclerView = view.findViewById(R.id.exercise_recycler_view);
        // getPartExercises is called with the index as given; an index outside the store's parts
        // is not checked here.
        recyclerView.setAdapter(new ExerciseNameRecyclerViewAdapter(
                ExercisesTab.get(getActivity()).getPartExercises(partID), mListener, partID, getActivity()));
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view_text));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNameListFragmentInteractionListener) {
            mListener = (OnNameListFragmentInteractionListener) context;
        } else {
            // A host without the interface fails at attach time rather than on the first click.
            throw new RuntimeException(context.toString()
                    + " must implement OnNameListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
