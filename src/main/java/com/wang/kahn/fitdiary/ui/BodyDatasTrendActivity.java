/*
 * Shows a line chart of one body-data part's history above a list fragment for the same part, with
 * a toolbar spinner that picks the part. onCreate reads the length and weight unit preferences
 * once and takes the starting part index from the launching intent. It then adds the list fragment
 * if none was restored and fills the spinner. Each spinner selection swaps in a new list fragment
 * and either rebuilds the chart through haveData and getData or clears it. The part index is used
 * as the spinner position, as the index into the part names and as the key into the BodyDataAllTab
 * store.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;

import java.util.ArrayList;
import java.util.Date;

public class BodyDatasTrendActivity extends AppCompatActivity
		implements BodyDataListFragment.OnListFragmentInteractionListener {

	/**
	 * onCreate unboxes this extra as an Integer, so the launching intent must carry an int. A
	 * missing extra unboxes null and throws NullPointerException.
	 */
	public static final String FROM_ACCOUNT_ID = "com.android.wangkang.fitdiary.from_account_id";

	/**
	 * Part names from a string array resource. Their positions are the part ids used by the
	 * spinner, by the getData labels and by the store lookups.
	 */
	private String[] mAccounts;
	private int bodyBaseDataAccount = 7;
	/**
	 * Index of the part now shown. It is set from the intent and overwritten by every spinner
	 * selection.
	 */
	private int fromAccountId;
	private SharedPreferences mSharedPreferences;
	/**
	 * Preference codes: length 10 means centimetres, weight 20 means kilograms. Any other value
	 * gets the inch or pound label here, but getData converts values only when the code is exactly
	 * 10 or 11, or exactly 20 or 21.
	 */
	private int mLengthUnit;
	private int mWeightUnit;
	private int mPercentUnit;
	private String mLengthUnitStr;
	private String mWeightUnitStr;
	private String mPercentUnitStr;

	private LineChart mChart;

	private Spinner mToolbarSpinner;

	/**
	 * `fragment` is looked up in onCreate, once a list restored from saved state is back.
	 */
	FragmentManager fm = getSupportFragmentManager();
	Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_body_datas_trend);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string and parsed here, so a non-numeric stored value
		// throws NumberFormatException. The defaults "10" and "20" select centimetres and
		// kilograms.
		mLengthUnit = Integer.parseInt( mSharedPreferences.getString("pref_length_unit_setting", "10"));
		mWeightUnit = Integer.parseInt( mSharedPreferences.getString("pref_weight_unit_setting", "20"));
		// Percentages have only one unit, so there is no preference to read.
		mPercentUnit = 0;
		if (mLengthUnit == 10) {
			mLengthUnitStr = getString(R.string.length_unit_cm);
		} else {
			mLengthUnitStr = getString(R.string.length_unit_in);
		}
		if (mWeightUnit == 20) {
			mWeightUnitStr = getString(R.string.weight_unit_kg);
		} else {
			mWeightUnitStr = getString(R.string.weight_unit_lb);
		}
		mPercentUnitStr = getString(R.string.percent_unit);

		mChart = (LineChart) findViewById(R.id.chart_body_data);
		mAccounts = getResources().getStringArray(R.array.body_data_parts_array);
		
		fromAccountId = (Integer) getIntent().getSerializableExtra(FROM_ACCOUNT_ID);

		// When the activity is recreated, the FragmentManager has already restored the list into
		// the container, so a new one is added only when none is found. Adding it every time would
		// stack two lists.
		fragment = fm.findFragmentById(R.id.fragmentContainer);
		if (fragment == null) {
			fragment = BodyDataListFragment.newInstance(fromAccountId);
			fm.beginTransaction()
			.add(R.id.fragmentContainer, fragment)
			.commit();
		}

		// No data is set on the chart here; it gets data only in the spinner selection listener
		// below.
		mChart.animateX(1000);
		mChart.setDescription("");
		mChart.setNoDataTextDescription(getString(R.string.no_data_to_show));
		mChart.setDescriptionColor(Color.parseColor("#727272"));
		mChart.setDescriptionTextSize(16f);

		mToolbarSpinner = (Spinner) findViewById(R.id.spinner_toolbar);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, mAccounts);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mToolbarSpinner.setAdapter(adapter);
		// The selection is set before the listener is attached. The index from the intent must lie
		// within mAccounts.
		mToolbarSpinner.setSelection(fromAccountId);
		mToolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((TextView) view).setTextColor(Color.WHITE);
				fromAccountId = position;
				// fragment is non-null once onCreate has run, so every selection replaces the
				// list. replace, rather than add, keeps a single list in the container.
				if (fragment != null) {
					fragment = BodyDataListFragment.newInstance(fromAccountId);
					fm.beginTransaction()
					.replace(R.id.fragmentContainer, fragment)
					.commit();
				}
				// haveData and getData each query the store separately. An empty part clears the
				// chart, so the no-data text appears instead of an empty dataset.
				if (haveData(fromAccountId)) {
					mChart.setData(getData(fromAccountId));
				} else {
					mChart.clear();
				}
				// invalidate redraws with the new data, and animateX replays the 1000 ms animation
				// along the x axis.
				mChart.invalidate();
				mChart.animateX(1000);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Builds a single dataset for part acId, with one x label and one entry per stored reading, in
	 * store order. Index 1 is treated as weight, index 2 as percent, and every other index as
	 * length. A reading is converted only when its stored unit differs from the preference, and
	 * the result is rounded to one decimal. For example, 150 lb under the kg preference becomes
	 * 150 × 0.4536 = 68.04, which gives 680.4 × 10 rounded to 680, then 68.0.
	 */
	private LineData getData(int acId) {
		ArrayList<BodyData> bodyDatas = BodyDataAllTab.get(getApplicationContext())
				.getBodyDatas(acId);
		final int count = bodyDatas.size();
		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < count; i++) {
			Date date = bodyDatas.get(i).getDate();
			// The "M/d" pattern gives labels such as 3/7; label i belongs to entry i.
			String mTime = DateFormat.format("M/d", date).toString();
			xVals.add(mTime);
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			float val = bodyDatas.get(i).getData();
			if (acId == 1) {
				if (mWeightUnit == 20) {
					if (bodyDatas.get(i).getUnit() == 21) {
						val = Math.round(val * 0.4536 * 10) / (float) 10;
					}
				} else if (mWeightUnit == 21) {
					if (bodyDatas.get(i).getUnit() == 20) {
						val = Math.round(val * 2.2046 * 10) / (float) 10;
					}
				}
			} else if (acId == 2) {
				// percentages need no unit conversion
			} else {
				if (mLengthUnit == 10) {
					if (bodyDatas.get(i).getUnit() == 11) {
						// For example, 10 in under the cm preference becomes 10 × 2.54 × 10 = 254,
						// then 25.4.
						val = Math.round(val * 2.54 * 10) / (float) 10;
					}
				} else if (mLengthUnit == 11) {
					if (bodyDatas.get(i).getUnit() == 10) {
						val = Math.round(val * 0.3937 * 10) / (float) 10;
					}
				}
			}
			// The second argument is the x index, which ties this point to xVals.get(i).
			yVals.add(new Entry(val, i));
		}

		String unit;
		if (acId == 1) {
			unit = mWeightUnitStr;
		} else if (acId == 2) {
			unit = mPercentUnitStr;
		} else {
			unit = mLengthUnitStr;
		}
		// create a dataset labelled with the part and its unit
		LineDataSet set1 = new LineDataSet(yVals, mAccounts[acId] + "(" + unit + ")");
		set1.setColor(Color.parseColor("#FF4081"));
		set1.setCircleColor(Color.BLACK);
		set1.setLineWidth(1.75f);

		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		return new LineData(xVals, dataSets);
	}
	
	/**
	 * True when the store holds at least one reading for the part.
	 */
	private boolean haveData(int acId) {
		return BodyDataAllTab.get(getApplicationContext())
				.getBodyDatas(acId).size() > 0;
	}

	/**
	 * Required by the listener interface; a click in the list does nothing in this activity.
	 */
	@Override
	public void onListFragmentInteraction(BodyData item) {

	}
}
