/*
 * Shows the latest left and right readings for four paired limb measurements and lets the user
 * enter a new one through a dialog. Row i reads store key 7 + 2i for the left side and 7 + 2i + 1
 * for the right, and it uses request codes 2i and 2i + 1. A click opens AddDataFragment with this
 * fragment as its target. The result comes back through onActivityResult, which updates the row
 * text, works out the change from the previous reading in the current length unit and adds the new
 * entry to the store. The store is saved in onPause.
 */
package com.wang.kahn.fitdiary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link BodyPartDataFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BodyPartDataFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BodyPartDataFragment extends Fragment {

	/**
	 * Each request code equals the index 0 to 7 that onActivityResult matches. Even codes are left
	 * sides and odd codes are right sides.
	 */
	private static final int REQUEST_BICEPS_LEFT = 0;
	private static final int REQUEST_BICEPS_RIGHT = 1;
	private static final int REQUEST_CUBITUS_LEFT = 2;
	private static final int REQUEST_CUBITUS_RIGHT = 3;
	private static final int REQUEST_THIGHS_LEFT = 4;
	private static final int REQUEST_THIGHS_RIGHT = 5;
	private static final int REQUEST_CRUS_LEFT = 6;
	private static final int REQUEST_CRUS_RIGHT = 7;

	private static final int[] REQUEST_CODE = {
		REQUEST_BICEPS_LEFT, REQUEST_BICEPS_RIGHT,
		REQUEST_CUBITUS_LEFT, REQUEST_CUBITUS_RIGHT,
		REQUEST_THIGHS_LEFT, REQUEST_THIGHS_RIGHT,
		REQUEST_CRUS_LEFT, REQUEST_CRUS_RIGHT};

	private static final String DIALOG_ADD_DATA = "add_data";

	/**
	 * Store key of the first limb measurement; limb keys run from 7 to 14.
	 */
	private int bodyBaseDataAccounts = 7;
	/**
	 * Eight limb keys, shown as four rows of two.
	 */
	private int bodyPartDataAccounts = 8;

	private int lengthUnit;
	private String lengthUnitStr;
	private SharedPreferences sharedPref;

	/**
	 * Filled by setAllWeights and indexed by row. updateData later writes to partDataLeft and
	 * partDataRight.
	 */
	private View[] partLines = new View[4];
	private LinearLayout[] partLineLefts = new LinearLayout[4];
	private LinearLayout[] partLineRights = new LinearLayout[4];
	private TextView[] partDataLeft = new TextView[4];
	private TextView[] partDataRight = new TextView[4];

	/**
	 * Row order for the views and labels: biceps, cubitus, thigh, crus. mLabelIds must stay
	 * parallel to mLineIds.
	 */
	private int[] mLineIds = {R.id.biceps_line, R.id.cubitus_line,
			R.id.thigh_line, R.id.crus_line};
	private int[] mLabelIds = {R.string.label_body_biceps, R.string.label_body_cubitus,
			R.string.label_body_thigh, R.string.label_body_crus};

	private OnFragmentInteractionListener mListener;

	public BodyPartDataFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment BodyPartDataFragment.
	 */
	public static BodyPartDataFragment newInstance() {
		BodyPartDataFragment fragment = new BodyPartDataFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The value is a string preference, so it is parsed; 10 means centimetres and anything
		// else is labelled inches.
		lengthUnit = Integer.parseInt(sharedPref.getString("pref_length_unit_setting", "10"));
		if (lengthUnit == 10) {
			lengthUnitStr = getString(R.string.length_unit_cm);
		} else {
			lengthUnitStr = getString(R.string.length_unit_in);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_body_part_data, container, false);
		// The member arrays themselves are passed in, so the views that setAllWeights stores are
		// the ones updateData changes later.
		setAllWeights(view, partLines, partLineLefts, partLineRights,
				partDataLeft, partDataRight, mLineIds, mLabelIds, REQUEST_CODE);
		return view;
	}

	private void setAllWeights(View view, View[] lines, LinearLayout[] lineLeft,
			LinearLayout[] lineRight, TextView[] dataLeft, TextView[] dataRight,
			int[] lineIds, int[] labelIds, final int[] reqs) {
		// Runs 8 / 2 = 4 times, which matches the length of every array.
		for (int i = 0; i < bodyPartDataAccounts / 2; i++) {
			lines[i] = view.findViewById(lineIds[i]);
			lineLeft[i] = (LinearLayout) lines[i].
					findViewById(R.id.left_line);
			lineRight[i] = (LinearLayout) lines[i].
					findViewById(R.id.right_line);
			dataLeft[i] = (TextView) lines[i].findViewById(R.id.left_data);
			dataRight[i] = (TextView) lines[i].findViewById(R.id.right_data);

			// For example, row 1 reads key 9 for the left side and key 10 for the right.
			BodyData mBodydataLeft = BodyDataAllTab.get(getActivity())
					.getLatestBodyData(i * 2 + bodyBaseDataAccounts);
			BodyData mBodydataRight = BodyDataAllTab.get(getActivity())
					.getLatestBodyData((i * 2) + 1 + bodyBaseDataAccounts);
			if (mBodydataLeft != null) {
				dataLeft[i].setText(String.valueOf(mBodydataLeft.getData())
						+ " " + getUnit(mBodydataLeft));
			} else {
				// With no stored reading, the text holds only the unit label. That text is also
				// what the dialog receives as its starting value.
				dataLeft[i].setText(lengthUnitStr);
			}
			if (mBodydataRight != null) {
				dataRight[i].setText(String.valueOf(mBodydataRight.getData())
						+ " " + getUnit(mBodydataRight));
			} else {
				dataRight[i].setText(lengthUnitStr);
			}

			// The loop variable i keeps changing, so each row's listeners capture their own final
			// copies.
			final TextView dl = dataLeft[i];
			final TextView dr = dataRight[i];
			final int reql = reqs[i * 2];
			final int reqr = reqs[i * 2 + 1];
			final int li = labelIds[i];
			final int ii = i;

			lineLeft[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNewDialog(dl, reql, li, (ii * 2 + bodyBaseDataAccounts));
				}
			});

			lineRight[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNewDialog(dr, reqr, li, (ii * 2 + 1 + bodyBaseDataAccounts));
				}
			});
		}
	}

	/**
	 * Opens the entry dialog with the row's current text and its store key. The target fragment
	 * and request code send the dialog's result back to onActivityResult here. The title template
	 * depends on the parity of the code: code 4, for example, is even, so it gets the left
	 * template with the thigh label.
	 */
	private void getNewDialog(TextView textView, int requestCode,
			int titleId, int accountId) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		AddDataFragment addData = AddDataFragment.newInstance(textView.
				getText().toString(), accountId);
		addData.setTargetFragment(BodyPartDataFragment.this, requestCode);

		if ((requestCode % 2) == 0) {
			addData.setTitle(String.format(getString(R.string.modefy_left_data),
					getString(titleId)));
		} else {
			addData.setTitle(String.format(getString(R.string.modefy_right_data),
					getString(titleId)));
		}

		addData.show(fm, DIALOG_ADD_DATA);
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener, or attaching throws.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled dialog leaves the text and the store unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Acts as a range check: only codes 0 to 7 are handled, and any other code is ignored.
		for (int i = 0; i < bodyPartDataAccounts; i++) {
			if (requestCode == i) {
				String bodyData = (String) data.getSerializableExtra(
						AddDataFragment.BODY_DATA);
				if (bodyData != null) {
					// Float.parseFloat throws NumberFormatException for text that is not a number.
					float bdata = Float.parseFloat(bodyData);
					updateData(i, bdata);
					BodyData mBodyData = new BodyData();
					// i / 2 picks the row label; for example, i = 5 gives thigh.
					mBodyData.setTitle(getString(mLabelIds[i / 2]));
					mBodyData.setData(bdata);
					mBodyData.setTitleId(bodyBaseDataAccounts + i);

					// The latest reading is fetched before addData, so it is the previous value
					// for this key.
					BodyData b = BodyDataAllTab.get(getActivity()).getLatestBodyData(bodyBaseDataAccounts + i);
					if (b != null) {
						// A previous value in the other length unit is converted first.
						float previous = b.getData();
						// Any stored unit other than the preference is treated as the other length
						// unit. Under cm (10), a previous 10 in becomes 25.4, so a new 30 gives a
						// change of 4.6. Under inches, a previous 100 cm becomes 39.37.
						if (b.getUnit() != lengthUnit) previous *= lengthUnit == 10 ? 2.54f : 0.3937f;
						float compareData = bdata - previous;
						mBodyData.setCompareData(compareData);
					} else {
						// The first reading for a key has no change to show.
						mBodyData.setCompareData(0);
					}
					// The new entry is stored in the current length unit.
					mBodyData.setUnit(lengthUnit);
					BodyDataAllTab.get(getActivity()).addData(bodyBaseDataAccounts + i, mBodyData);
					BodyDataAllTab.get(getActivity()).addTempBodyData(mBodyData);
				}
				return;
			}
		}
	}

	/**
	 * Even i writes the left text of row i / 2, and odd i writes the right text of row (i − 1) /
	 * 2; for example, i = 5 is row 2, right. The value is labelled with the current length unit.
	 */
	private void updateData(int i, float bodyData) {
		if ((i % 2) == 0) {
			partDataLeft[i / 2].setText(bodyData + " " + lengthUnitStr);
		} else {
			partDataRight[(i - 1) / 2].setText(bodyData + " " + lengthUnitStr);
		}
	}

	/**
	 * Any unit code other than 10 is labelled inches.
	 */
	private String getUnit(BodyData bodyData) {
		String unit;
		if (bodyData.getUnit() == 10) {
			unit = getString(R.string.length_unit_cm);
		} else {
			unit = getString(R.string.length_unit_in);
		}
		return unit;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the store whenever the fragment pauses, so entries added through the dialog are
		// written out.
		BodyDataAllTab.get(getActivity()).saveBodyDatas();
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
