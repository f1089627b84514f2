/*
 * Shows the latest value of seven body measurements and lets the user record a new one by tapping
 * a row. onCreate reads the length and weight units from the default shared preferences.
 * setAllWeights wires each row to its stored latest value and to a click handler that opens an
 * AddDataFragment with this fragment as its target. The typed value comes back through
 * onActivityResult, which updates the row, builds a BodyData record holding its change from the
 * previous record and its unit, and adds it to BodyDataAllTab. onPause then saves all body data.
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

public class BodyBaseDataFragment extends Fragment {
    /**
     * Unit codes from the preferences: 10 means centimetres and any other value inches, 20 means
     * kilograms and any other value pounds; the same codes are stored in each BodyData.
     */
    private int lengthUnit;
    private int weightUnit;
    /**
     * Body fat is always recorded with unit code 0.
     */
    private int percentUnit;
    private String lengthUnitStr;
    private String weightUnitStr;
    private String percentUnitStr;
    private SharedPreferences sharedPref;

    private static final String DIALOG_ADD_DATA = "add_data";
    private static final int REQUEST_HEIGHT = 0;
    private static final int REQUEST_WEIGHT = 1;
    private static final int REQUEST_FAT = 2;
    private static final int REQUEST_NECK = 3;
    private static final int REQUEST_CHEST = 4;
    private static final int REQUEST_WAIST = 5;
    private static final int REQUEST_ASS = 6;
    /**
     * Each request code equals its row's position, so a code serves directly as the index into the
     * view and id arrays and as the series index in BodyDataAllTab.
     */
    private static final int[] REQUEST_CODE = {REQUEST_HEIGHT, REQUEST_WEIGHT, REQUEST_FAT,
            REQUEST_NECK, REQUEST_CHEST, REQUEST_WAIST, REQUEST_ASS};
    private LinearLayout[] mLinearLayouts = new LinearLayout[7];
    private TextView[] mTextViews = new TextView[7];
    /**
     * The three id arrays are parallel to REQUEST_CODE: entry i of each belongs to row i.
     */
    private int[] mLineIds = {R.id.height_line, R.id.weight_line, R.id.fat_line,
            R.id.neck_line, R.id.chest_line, R.id.waist_line, R.id.ass_line};
    private int[] mLabelIds = {R.string.label_body_height, R.string.label_body_weight, R.string.label_body_fat,
                R.string.label_body_neck, R.string.label_body_chest, R.string.label_body_waist, R.string.label_body_ass};
    private int[] mDataIds = {R.id.height_data, R.id.weight_data, R.id.fat_data,
            R.id.neck_data, R.id.chest_data, R.id.waist_data, R.id.ass_data};

    private OnFragmentInteractionListener mListener;

    public BodyBaseDataFragment() {
        // Required empty public constructor
    }
    public static BodyBaseDataFragment newInstance() {
        BodyBaseDataFragment fragment = new BodyBaseDataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preferences hold the unit codes as strings, so they are parsed; with no saved
        // setting the defaults are centimetres and kilograms.
        lengthUnit = Integer.parseInt(sharedPref.getString("pref_length_unit_setting", "10"));
        weightUnit = Integer.parseInt(sharedPref.getString("pref_weight_unit_setting", "20"));
        percentUnit = 0;
        if(lengthUnit == 10) {
            lengthUnitStr = getString(R.string.length_unit_cm);
        } else {
            lengthUnitStr = getString(R.string.length_unit_in);
        }
        if(weightUnit == 20) {
            weightUnitStr = getString(R.string.weight_unit_kg);
        } else {
            weightUnitStr = getString(R.string.weight_unit_lb);
        }
        percentUnitStr = getString(R.string.percent_unit);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_body_base_data, container, false);
        setAllWeights(view, mLinearLayouts, mTextViews, mLineIds, mDataIds, mLabelIds, REQUEST_CODE);
        return view;
    }
    private void setAllWeights(View view, final LinearLayout[] lines, final TextView[] tvs,
                               int[] lineIds, int[] dataIds, final int[] labelIds, final int[] reqs) {
        // The loop walks REQUEST_CODE rather than reqs; this works because the caller passes
        // REQUEST_CODE, whose values are the row indices 0 to 6 in order.
        for(final int i: REQUEST_CODE) {
            lines[i] = view.findViewById(lineIds[i]);
            tvs[i] = view.findViewById(dataIds[i]);
            BodyData latestData = BodyDataAllTab.get(getActivity()).getLatestBodyData(i);
            // A row with a stored record shows it in the unit it was recorded in; a row with none
            // shows only the current unit label.
            if(latestData != null) {
                updateData(i, latestData);
            } else {
                updateData(i);
            }

            // Per-row copies are made final so that the click listener created in this pass keeps
            // this row's values.
            final TextView textView = tvs[i];
            final int requestCode = reqs[i];
            final int titleId = labelIds[i];
            final int index = i;
            lines[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNewDialog(textView, requestCode, titleId, index);
                }
            });
        }
    }
    private void  getNewDialog(TextView textView, int requestCode, int titleId, int accountId) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddDataFragment addData = AddDataFragment.newInstance(
                textView.getText().toString(), accountId);
        // Setting this fragment as the target with the row's request code is what routes the typed
        // value back to onActivityResult below.
        addData.setTargetFragment(BodyBaseDataFragment.this, requestCode);
        addData.setTitle(String.format(getString(R.string.modefy_body_data), getString(titleId)));
        addData.show(fm, DIALOG_ADD_DATA);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forwards a URI to the host only while attached, since mListener is cleared in onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Only OK results carry a value to record, so any other result code is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        for(int i: REQUEST_CODE) {
            if (requestCode == i) {
                String bodyDataText = (String) data.getSerializableExtra(AddDataFragment.BODY_DATA);
                // When nothing was typed or the field was emptied, there is nothing to record and
                // neither the row nor the store is changed.
                if (bodyDataText == null || bodyDataText.isEmpty()) {
                    return;
                }
                float bodyData = Float.parseFloat(bodyDataText);
                updateData(i, bodyData);
                BodyData mBodyData = new BodyData();
                mBodyData.setTitle(getString(mLabelIds[i]));
                mBodyData.setData(bodyData);
                mBodyData.setTitleId(i);
                BodyData b = BodyDataAllTab.get(getActivity()).getLatestBodyData(i);
                if (b != null) {
                    // Difference from the previous latest value, read before the new one is added,
                    // converted first when it was recorded in the other unit; e.g. 70.5 and 70.2
                    // give about 0.3.
                    float previous = b.getData();
                    // Conversion goes to the unit now selected: with kilograms, a previous pound
                    // value is multiplied by 0.4536, so 160 lb becomes about 72.58 kg and a new 70
                    // kg gives about -2.58; with pounds, a previous kilogram value is multiplied
                    // by 2.2046.
                    if (i == REQUEST_WEIGHT && b.getUnit() != weightUnit) {
                        previous *= weightUnit == 20 ? 0.4536f : 2.2046f;
                    } else if (i != REQUEST_FAT && i != REQUEST_WEIGHT && b.getUnit() != lengthUnit) {
                        previous *= lengthUnit == 10 ? 2.54f : 0.3937f;
                    }
                    // Scaling both values by 10 and then dividing by 10 leaves the plain
                    // difference, new minus previous, in float arithmetic.
                    float compareData = mBodyData.getData() * 10 - previous * 10;
                    compareData = compareData / 10;
                    mBodyData.setCompareData(compareData);
                } else {
                    // The first record of a row has no earlier value, so its change is 0.
                    mBodyData.setCompareData(0);
                }
                // The record takes the unit now in effect, which is the code the conversion above
                // checks against when a later entry is compared with this one.
                if(i == REQUEST_WEIGHT) {
                    mBodyData.setUnit(weightUnit);
                } else if(i == REQUEST_FAT) {
                    mBodyData.setUnit(percentUnit);
                } else {
                    mBodyData.setUnit(lengthUnit);
                }

                // The record is added both to the row's own series and through addTempBodyData.
                BodyDataAllTab.get(getActivity()).addData(i, mBodyData);
                BodyDataAllTab.get(getActivity()).addTempBodyData(mBodyData);
                return;
            }
        }
    }
    /**
     * Shows a newly entered value with the label of the currently selected unit.
     */
    private void updateData(int i, float bodyData) {
        if(i == REQUEST_WEIGHT) {
            mTextViews[i].setText(bodyData + " " + weightUnitStr);
        } else if(i == REQUEST_FAT) {
            mTextViews[i].setText(bodyData + " " + percentUnitStr);
        } else {
            mTextViews[i].setText(bodyData + " " + lengthUnitStr);
        }
    }
    /**
     * Shows a stored record with the unit saved in it, so a value entered before the preference
     * changed keeps its original unit label.
     */
    private void updateData(int i, BodyData bodyData) {
        String unit;
        if(i == REQUEST_WEIGHT) {
            if(bodyData.getUnit() == 20) {
                unit = getString(R.string.weight_unit_kg);
            } else {
                unit = getString(R.string.weight_unit_lb);
            }
            mTextViews[i].setText(bodyData.getData() + " " + unit);
        } else if(i == REQUEST_FAT) {
            mTextViews[i].setText(bodyData.getData() + " " + percentUnitStr);
        } else {
            if(bodyData.getUnit() == 10) {
                unit = getString(R.string.length_unit_cm);
            } else {
                unit = getString(R.string.length_unit_in);
            }
            mTextViews[i].setText(bodyData.getData() + " " + unit);
        }
    }
    /**
     * Used when a row has no record yet, so only the current unit label is shown.
     */
    private void updateData(int i) {
        if(i == REQUEST_WEIGHT) {
            mTextViews[i].setText(weightUnitStr);
        } else if(i == REQUEST_FAT) {
            mTextViews[i].setText(percentUnitStr);
        } else {
            mTextViews[i].setText(lengthUnitStr);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Saves all body data each time the fragment leaves the foreground, so records added
        // through the dialog are written out.
        BodyDataAllTab.get(getActivity()).saveBodyDatas();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
