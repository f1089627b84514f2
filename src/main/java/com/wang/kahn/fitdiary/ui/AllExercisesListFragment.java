/*
 * Lists every recorded exercise in a RecyclerView and forwards taps on an exercise to the hosting
 * activity. onAttach takes the activity as the click listener, so the host must implement
 * OnExercisesListClickListener. onCreateView builds the adapter from the exercise list held by
 * ExercisesTab, passing it that listener, and registers a text view as the list's empty view.
 * onResume refreshes the adapter each time the fragment returns to the foreground.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.util.AllExercisesListAdapter;
import com.wang.kahn.fitdiary.util.EmptyRecyclerView;

public class AllExercisesListFragment extends Fragment {
    private OnExercisesListClickListener mListener;
    private AllExercisesListAdapter mAdapter;
    private EmptyRecyclerView mExerciseRecyclerView;
    private TextView mEmptyTextView;
    private static final String DIALOG_DETAIL_EXERCISE = "detail_exercise";
    public interface OnExercisesListClickListener {
        void onExerciseClick(Exercise exercise);
    }
    public AllExercisesListFragment() {
        //Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_lists, container, false);
        // mListener is already set at this point because onAttach runs before onCreateView.
        mAdapter = new AllExercisesListAdapter(ExercisesTab.get(getActivity()).getAllExercisesInTime(), mListener, getActivity());
        mExerciseRecyclerView = view.findViewById(R.id.exercise_recycler_view);
        mEmptyTextView = view.findViewById(R.id.empty_view_text);
        mExerciseRecyclerView.setAdapter(mAdapter);
        mExerciseRecyclerView.setEmptyView(mEmptyTextView);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnExercisesListClickListener) {
            mListener = (OnExercisesListClickListener) context;
        } else {
            // Fails fast when the host cannot receive exercise clicks.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is no longer referenced by this fragment.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the adapter's current data each time the fragment resumes.
        mAdapter.notifyDataSetChanged();
    }
}
