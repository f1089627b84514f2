/*
 * Shows the entries of the account whose id arrives in the fragment arguments, read from the
 * shared BodyDataAllTab store, and passes row clicks to the host. newInstance must be used so that
 * the id is in the arguments. onAttach requires the host to implement the listener and runs before
 * onCreateView, which hands that listener to the adapter. The list is built once each time the
 * view is created, with no refresh on resume.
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
import com.wang.kahn.fitdiary.util.BodyDataRecyclerViewAdapter;
import com.wang.kahn.fitdiary.util.EmptyRecyclerView;

/**
 * Lists the entries of one body measurement, newest first.
 */
public class BodyDataListFragment extends Fragment {
    /**
     * Bundle key for the account id; newInstance writes it and onCreateView reads it.
     */
    private static final String ARG_ACCOUNT_ID = "account_id";
    private OnListFragmentInteractionListener mListener;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(BodyData item);
    }

    /**
     * The id goes into the arguments rather than a field, so it is still there when the framework
     * recreates the fragment.
     */
    public static BodyDataListFragment newInstance(int accountId) {
        BodyDataListFragment fragment = new BodyDataListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ACCOUNT_ID, accountId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The account id also picks the unit family of the rows.
        int accountId = getArguments().getInt(ARG_ACCOUNT_ID);
        View view = inflater.inflate(R.layout.fragment_empty_lists, container, false);
        EmptyRecyclerView recyclerView = view.findViewById(R.id.exercise_recycler_view);
        recyclerView.setAdapter(new BodyDataRecyclerViewAdapter(
                BodyDataAllTab.get(getActivity()).getBodyDatas(accountId), mListener, accountId, getActivity()));
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view_text));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // A host without the listener fails at attach time instead of later on a click.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
