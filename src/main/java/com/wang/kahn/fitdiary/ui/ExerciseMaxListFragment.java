/*
 * Shows the records of the group chosen by a part index and a name index, both taken from the
 * fragment arguments and looked up in the shared ExercisesTab store. The rows come from
 * AllExercisesListAdapter, so this fragment wraps its own listener in that adapter's click
 * interface. onAttach requires the host to implement OnExerciseMaxListFragmentInteractionListener;
 * onDetach clears it, and the wrapper checks for that at click time.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExercisePart;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.util.AllExercisesListAdapter;
import com.wang.kahn.fitdiary.util.EmptyRecyclerView;

import java.util.ArrayList;

/**
 * Lists the records of one exercise name of one part, newest first, with the rows of the
 * all-exercises list.
 */
public class ExerciseMaxListFragment extends Fragment {
    private static final String ARG_PART_ID = "part_id";
    private static final String ARG_NAME_ID = "name_id";
    private OnExerciseMaxListFragmentInteractionListener mListener;

    public interface OnExerciseMaxListFragmentInteractionListener {
        void onMaxListItemClick(Exercise exercise);
    }

    /**
     * Both indexes go into the arguments so they survive recreation of the fragment. They must be
     * in range for the store, or the lookups in onCreateView fail.
     */
    public static ExerciseMaxListFragment newInstance(int partId, int nameId) {
        ExerciseMaxListFragment fragment = new ExerciseMaxListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PART_ID, partId);
        args.putInt(ARG_NAME_ID, nameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ExercisePart part = ExercisesTab.get(getActivity())
                .getPartExercises(getArguments().getInt(ARG_PART_ID));
        // A part with no exercise name has no records to list.
        ArrayList<Exercise> records = part.isEmpty()
                ? new ArrayList<Exercise>() : part.get(getArguments().getInt(ARG_NAME_ID));
        View view = inflater.inflate(R.layout.fragment_empty_lists, container, false);
        EmptyRecyclerView recyclerView = view.findViewById(R.id.exercise_recycler_view);
        // The adapter is given the group list as stored, not a copy.
        recyclerView.setAdapter(new AllExercisesListAdapter(records,
                new AllExercisesListFragment.OnExercisesListClickListener() {
                    @Override
                    public void onExerciseClick(Exercise exercise) {
                        // The wrapper reads mListener when the click happens, so a click after
                        // onDetach is ignored rather than throwing.
                        if (mListener != null) {
                            mListener.onMaxListItemClick(exercise);
                        }
                    }
                }, getActivity()));
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view_text));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnExerciseMaxListFragmentInteractionListener) {
            mListener = (OnExerciseMaxListFragmentInteractionListener) context;
        } else {
            // Fails at attach time if the host cannot take clicks.
            throw new RuntimeException(context.toString()
                    + " must implement OnExerciseMaxListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
