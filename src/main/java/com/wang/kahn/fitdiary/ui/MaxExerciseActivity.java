/*
 * Plots how the maximum weight of one exercise changes over time and lists its records below the
 * chart. Two toolbar spinners pick a body part and then an exercise within that part. Their
 * listeners store mPartId and mNameId, and every change goes through updateUI, which rebuilds the
 * ExerciseMaxListFragment and the chart for that pair. The starting part and name come from the
 * launching intent. Weights recorded in the other unit are converted to the unit chosen in the
 * preferences. Tapping a list row opens the shared exercise detail dialog.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExercisePart;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.models.SameExercises;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class MaxExerciseActivity extends AppCompatActivity
        implements ExerciseMaxListFragment.OnExerciseMaxListFragmentInteractionListener{
    /**
     * Both extras are required int values, because onCreate unboxes them directly.
     */
    public static final String FROM_PART_ID = "com.android.wangkang.fitdiary.from_part_id";
    public static final String FROM_NAME_ID = "com.android.wangkang.fitdiary.from_name_id";
    private static final String DIALOG_DETAIL_EXERCISE = "detail_exercise";

    /**
     * The current part and exercise index, set only by the spinner listeners.
     */
    private int mPartId;
    private int mNameId;

    /**
     * The part and name index the activity was launched with; fromNameId is used for the first
     * selection and then reset to 0.
     */
    private int fromPartId;
    private int fromNameId;

    private LineChart mChart;

    private Spinner mExercisePartSpinner;
    private Spinner mExerciseNameSpinner;
    /**
     * Unit code from the preferences: 20 shows kilograms, any other value pounds, and getData
     * converts every point into it.
     */
    private int mUnit;
    private String mUnitStr;

    //设置部分
    private SharedPreferences sharedPref;

    private ExercisePart mExercisePart;
    private SameExercises mSameExercises;
    private String[] exerciseNames;


    //托管碎片部分的属性
    FragmentManager fm = getSupportFragmentManager();
    Fragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_datas_trend);
        //加入toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //准备设置选项
        sharedPref =
                PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string, so it is parsed; the default "20" picks kilograms
        // when nothing has been set.
        mUnit = Integer.parseInt(sharedPref.getString("pref_weight_unit_setting", "20"));

        if (mUnit == 20) {
            mUnitStr = getString(R.string.weight_unit_kg);
        } else {
            mUnitStr = getString(R.string.weight_unit_lb);
        }

         /*************LineChart Part*****************************************/
        //获取从上一个Activity中传来的ID（注意是序列化的Intent，类型要转换）
        fromPartId = (Integer) getIntent().getSerializableExtra(FROM_PART_ID);
        fromNameId = (Integer) getIntent().getSerializableExtra(FROM_NAME_ID);

        //spinner简化
        String[] mPartNames = getResources().
                getStringArray(R.array.exercise_body_parts_array);

        //获取Spinner对象
        mExercisePartSpinner = (Spinner) findViewById(R.id.spinner_toolbar_sub);
        mExercisePartSpinner.setVisibility(View.VISIBLE);


        ArrayAdapter<String> partAdapter = new ArrayAdapter<>(
                this, R.layout.spinner_item, mPartNames);
        partAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mExercisePartSpinner.setAdapter(partAdapter);

        // Preselects the launching part; once the spinner is laid out, the listener below receives
        // the selected position and builds the name spinner.
        mExercisePartSpinner.setSelection(fromPartId);

        //监听选择情况
        mExercisePartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPartId = position;

                // The incoming name index counts only for the first pick of the launching part.
                // Launched with part 2 and name 3, the first pick of part 2 gives name 3. After
                // fromNameId is cleared, picking part 2 again gives name 0, as does any other
                // part.
                if (mPartId == fromPartId) {
                    mNameId = fromNameId;
                } else {
                    mNameId = 0;
                }

                mExercisePart = ExercisesTab.get(getApplicationContext()).getPartExercises(position);
                //Spinner中具体名称的问题
                setSpinner(mExerciseNameSpinner, mExercisePart);

                //只有更新第一个是为了改变第二个的内容，所以这在这里，避免叠加
                fromNameId = 0;
                //更新Fragment
                updateUI(fragment, fm);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //获取Spinner对象
        mExerciseNameSpinner = (Spinner) findViewById(R.id.spinner_toolbar);

        mExerciseNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing an exercise keeps the part and reloads the list and chart for the new
            // index.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //LineDataset 的显示问题
                mNameId = position;

                //更新Fragment
                updateUI(fragment, fm);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mChart = (LineChart) findViewById(R.id.chart_body_data);
        // Runs the x-axis draw-in animation over 1000 ms; updateUI repeats it after each new data
        // set.
        mChart.animateX(1000);

        //LineChart基本描述
        mChart.setDescription("");
        // Text shown when the chart holds no data, for example after clear() in updateUI or when
        // getData returns null.
        mChart.setNoDataTextDescription(getString(R.string.no_data_to_show));

        mChart.setDescriptionColor(Color.parseColor("#727272"));
        mChart.setDescriptionTextSize(16f);

        // Uses whatever mPartId and mNameId hold now; for a part with no exercises getData returns
        // null and the chart shows its no-data text.
        mChart.setData(getData(mPartId, mNameId));

        /*******************托管具体来的Fragment的初始化**********************************/
        // Looked up here, once a list restored from saved state is back.
        fragment = fm.findFragmentById(R.id.fragmentContainer);
        if (fragment == null) {
            // The list starts on the launching pair; later spinner selections replace it through
            // updateUI.
            fragment = ExerciseMaxListFragment.newInstance(fromPartId, fromNameId);
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit();
        }
    }

    /**
     * 内容刷新
     * */
    private void updateUI(Fragment fragment, FragmentManager fm) {
        // A non-null fragment means a list is already hosted, so a new one for the current pair
        // replaces it; otherwise a list for the launching pair is added.
        if (fragment != null) {
            //刷新Fragment
            ExerciseMaxListFragment maxFragment = ExerciseMaxListFragment.newInstance(mPartId, mNameId);
            fm.beginTransaction()
                    .replace(R.id.fragmentContainer, maxFragment)
                    .commit();
        } else {
            ExerciseMaxListFragment maxFragment = ExerciseMaxListFragment.newInstance(fromPartId, fromNameId);
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, maxFragment)
                    .commit();

        }

        //增加Chart的刷新
        if (haveData(mPartId, mNameId)) {
            // The chart is rebuilt only when haveData finds records and is cleared otherwise; it
            // is redrawn in both cases.
            mChart.setData(getData(mPartId, mNameId));
        } else {
            mChart.clear();
        }

        mChart.invalidate();
        mChart.animateX(1000);
    }

    private boolean haveData(int partId, int nameId) {
        boolean r = false;
        // The outer check guarantees the part has at least one exercise before get(nameId) is
        // called; the inner one requires that exercise to have at least one record.
        if (ExercisesTab.get(getApplicationContext()).
                getPartExercises(partId).size() > 0) {
            if (ExercisesTab.get(getApplicationContext()).
                    getPartExercises(partId).get(nameId).size() > 0) {
                r = true;
            }
        }

        return r;
    }

    /**
     * 设置第二部分的Spinner，
     * 基于初始情况总是有值的假设
     * */
    private void setSpinner(Spinner exerciseNameSpinner, ExercisePart exercisePart) {

        // With no exercises in the part, a single placeholder entry is shown, so the spinner is
        // never empty.
        int count = exercisePart.size();

        if (count > 0) {
            exerciseNames = new String[count];

            for (int i = 0; i < count; i++) {
                exerciseNames[i] = exercisePart.get(i).getExerciseName();
            }
        } else {
            exerciseNames = new String[] {
                    getString(R.string.no_action_show),
            };
        }

        ArrayAdapter<String> nameAdapter = new ArrayAdapter<>(
                this, R.layout.spinner_item, exerciseNames);
        nameAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        exerciseNameSpinner.setAdapter(nameAdapter);

        // mNameId was set by the part listener just before this call, either to 0 or to the
        // launching name index.
        exerciseNameSpinner.setSelection(mNameId);
    }

    /**
     * 获取具体动作的LineData对象
     * */
    private LineData getData(int part, int name) {
        LineData data = null;

        //因为有时第一个Spinner会取Item个数为0
        if (ExercisesTab.get(getApplicationContext())
                .getPartExercises(part).size() == 0) {
            // Returning null for a part with no exercises lets callers hand the result straight to
            // the chart.
            return null;
        } else {
            mSameExercises = ExercisesTab.get(getApplicationContext())
                    .getPartExercises(part).get(name);
        }

        int count = mSameExercises.size();

            ArrayList<String> xVals = new ArrayList<>();
            // Records are read in list order, so x position i is both the i-th date label and the
            // i-th point.
            for (int i = 0; i < count; i++) {
                Date date = mSameExercises.get(i).getDate();

                // Labels use month/day with no year and no leading zeros.
                String mTime = DateFormat.format("M/d", date).toString();
                xVals.add(mTime);

            }

            //设置Y轴的数据
            ArrayList<Entry> yVals = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                float val = mSameExercises.get(i).getMaxWeight();

                //当设置中的重量单位与具体的若不相同，转换之
                if (mUnit == 20) {
                    // A record in code 21 is converted to kilograms and rounded to one decimal:
                    // 100 becomes round(100 * 0.4536 * 10) / 10 = 454 / 10 = 45.4.
                    if (mSameExercises.get(i).getUnit() == 21) {
                        val = (float)(Math.round(val * 0.4536 * 10)) / 10;
                    }
                } else if (mUnit == 21) {
                    if (mSameExercises.get(i).getUnit() == 20) {
                        // The reverse case: 50 in code 20 becomes round(50 * 2.2046 * 10) / 10 =
                        // 1102 / 10 = 110.2.
                        val = (float)(Math.round(val * 2.2046 * 10)) / 10;
                    }
                }

                // Entry takes the y value first and the x index second, pairing each point with
                // xVals position i.
                yVals.add(new Entry(val, i));
            }

            //Y轴描述
            String describe = mSameExercises.getExerciseName() + getString(R.string.max_weight_change)
                    + "(" + mUnitStr + ")";

            //使用Y轴的数值Entry初始化数据集（LineDataSet）对象
            LineDataSet lineDataSet = new LineDataSet(yVals, describe);

            lineDataSet.setColor(Color.parseColor("#FF4081"));
            lineDataSet.setCircleColor(Color.BLACK);
            lineDataSet.setLineWidth(1.75f);

            //把数据集对象转化为ILineDataSet接口的集合
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);

            //使用X轴的描述（ArrayList<String>）和ILineDataSet接口的集合初始化LineData对象
            data = new LineData(xVals, dataSets);


        return data;
    }

    /**
     * 启动DialogFragment
     * */
    @Override
    public void onMaxListItemClick(Exercise exercise) {
        // Opens the same detail dialog with the same tag as FitAccountsActivity, using this
        // activity's own fragment manager.
        UUID eId = exercise.getID();
        FragmentManager fm = getSupportFragmentManager();
        ExercisrDetailDialogFragment.newInstance(eId).show(fm, DIALOG_DETAIL_EXERCISE);
    }
}
