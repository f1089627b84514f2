/*
 * Shows one recorded exercise as a dialog. The exercise is looked up by the UUID stored in the
 * arguments. Its name is drawn on a banner colored by its body part, and each recorded set becomes
 * a weight/count row under a header that names the weight unit. OK only dismisses, while the
 * neutral button opens MaxExerciseActivity with the exercise's part and name ids, so the trend
 * screen starts on the same exercise. Instances must come from newInstance, because onCreateDialog
 * reads the id from the arguments bundle.
 */
package com.wang.kahn.fitdiary.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExerciseOneSet;
import com.wang.kahn.fitdiary.models.ExercisesTab;

import java.util.UUID;

public class ExercisrDetailDialogFragment extends DialogFragment {
    public static final String EXERCISE_ID = "com.android.wangkang.fitdiary.exerciseid";
    /**
     * One banner color per body part, indexed directly by the part id in onCreateDialog, so with
     * nine entries the part id must lie in 0..8.
     */
    private static final String[] colors = {"#D32F2F", "#7B1FA2", "#303F9F",
            "#0097A7", "#388E3C", "#FBC02D", "#E64A19", "#455A64", "#5D4037"};
    private UUID exerciseId;
    private Exercise mExercise;
    /**
     * partID and nameID are kept in fields so the trend button's listener can send them after the
     * dialog has been built.
     */
    private int partID;
    private int nameID;

    /** 使用该构造方法传来的ItemID作相应的处理 */
    public static ExercisrDetailDialogFragment newInstance(UUID exerciseID) {
        Bundle args = new Bundle();
        // A UUID is Serializable, so it can travel in the arguments bundle, which the framework
        // keeps when it recreates the fragment.
        args.putSerializable(EXERCISE_ID, exerciseID);
        ExercisrDetailDialogFragment exercisrDetailDialogFragment = new ExercisrDetailDialogFragment();
        exercisrDetailDialogFragment.setArguments(args);
        return exercisrDetailDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The looked-up exercise is used directly, so the id must belong to an exercise held by
        // ExercisesTab.
        exerciseId = (UUID) getArguments().getSerializable(EXERCISE_ID);
        mExercise = ExercisesTab.get(getActivity()).getExercise(exerciseId);
        partID = mExercise.getPartNameId();
        nameID = mExercise.getNameId();

        View v = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.dialog_exercise_detail, null);

        TextView detailName = (TextView) v.findViewById(R.id.title_detail);
        detailName.setText(mExercise.getName());
        detailName.setBackgroundColor(Color.parseColor(colors[partID]));

        TextView weightTitle = (TextView) v.findViewById(R.id.detail_weight_title);
        // The header is the weight-log string followed by the unit in parentheses; the unit comes
        // from the exercise's own unit code, not from the app setting.
        weightTitle.setText(getString(R.string.exercise_weight_log) + "(" + getUnit(mExercise.getUnit()) + ")");

        LinearLayout exerciseLog = (LinearLayout) v.findViewById(R.id.exercise_detail_log);

        //需要动态添加内容，以适应多组的情况
        int setCount = mExercise.getExerciseSets().size();
        // One row per recorded set; an exercise with no sets leaves only the header.
        for (int i = 0; i < setCount; i++) {
            ExerciseOneSet aSet = mExercise.getExerciseSets().get(i);
            // Weight and count are turned into strings here, so addSetView deals only with text.
            addSetView(getActivity(), exerciseLog, String.valueOf(aSet.getWeight()), String.valueOf(aSet.getCount()));
        }

        //使用AlterDialog特有的构造方式
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder
                .setView(v)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNeutralButton(R.string.btn_see_trend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getActivity(), MaxExerciseActivity.class);
                        // The ids go in as ints, which MaxExerciseActivity reads back with
                        // getSerializableExtra and casts to Integer.
                        i.putExtra(MaxExerciseActivity.FROM_PART_ID, partID);
                        i.putExtra(MaxExerciseActivity.FROM_NAME_ID, nameID);
                        startActivity(i);
                    }
                })
                .create();
        return dialog;
    }

    /**
     * 动态添加一个单组的内容
     * */
    private void addSetView(Context context, ViewGroup view, String weight, String counts) {
        // Builds one row as a LinearLayout, which is horizontal by default, holding two centered
        // 14sp text cells.
        LinearLayout oneSetView = new LinearLayout(context);
        LinearLayout.LayoutParams setParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        oneSetView.setLayoutParams(setParams);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 8dp to pixels, adding 0.5 so the int cast rounds instead of truncating: at
        // density 2.0, 8 * 2.0 + 0.5 = 16.5 gives 16 px; at 1.5, 12.5 gives 12.
        int dpAsPixels = (int) (8 * scale + 0.5f);
        oneSetView.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

        // A zero width plus weight 1 on both cells splits the row's width evenly between weight
        // and count, whatever the text length.
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
                (int) (0 * scale + 0.5f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        weightParams.weight = 1;
        TextView weightText = new TextView(context);
        weightText.setLayoutParams(weightParams);
        weightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        weightText.setGravity(Gravity.CENTER);
        weightText.setText(weight);
        oneSetView.addView(weightText);

        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                (int) (0 * scale + 0.5f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        countParams.weight = 1;
        TextView countText = new TextView(context);
        countText.setLayoutParams(countParams);
        countText.setGravity(Gravity.CENTER);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countText.setText(counts);
        oneSetView.addView(countText);

        // Appended after the title and the header row, so the sets keep their order.
        view.addView(oneSetView);
    }

    private String getUnit(int unit) {
        // Unit code 20 gives the kilogram label; any other value gives pounds.
        return unit == 20 ?
                getString(R.string.weight_unit_kg) : getString(R.string.weight_unit_lb);
    }

}
