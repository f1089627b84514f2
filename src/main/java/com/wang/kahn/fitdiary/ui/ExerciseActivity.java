/*
 * Collects one workout record and writes it into the shared ExercisesTab store. onCreate reads the
 * weight unit setting and fills the part spinner. Choosing a part refills the name spinner with
 * that part's groups, and the add-name dialog appends a group and selects it. Each add-set press
 * appends a set to mExercise and a line to the sets text. Saving copies the chosen part and group
 * into mExercise, adds it to the store, writes the store and finishes; while finishing, onPause
 * drops any trailing group left without records.
 */
package com.wang.kahn.fitdiary.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExerciseOneSet;
import com.wang.kahn.fitdiary.models.ExercisePart;
import com.wang.kahn.fitdiary.models.ExercisesTab;

/**
 * Records one exercise: a part, one of the part's exercise names (or a new one), and its sets.
 */
public class ExerciseActivity extends AppCompatActivity
        implements AddNewExerciseFragment.DialogListener {
    private static final String DIALOG_ADD_NAME = "add_name";

    private ExercisesTab mExercisesTab;
    /**
     * Built with the activity, so each visit starts with no sets; it collects sets until
     * saveExercise fills in the rest.
     */
    private Exercise mExercise = new Exercise();
    /**
     * The weight unit setting: 20 is kg, 21 is lb.
     */
    private int mUnit;
    private String mUnitStr;

    private Spinner mPartSpinner;
    private Spinner mNameSpinner;
    private EditText mWeightEdit;
    private EditText mCountEdit;
    private TextView mSetsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mExercisesTab = ExercisesTab.get(this);
        // The setting is stored as a string and parsed; with no value saved, the default "20"
        // picks kg.
        mUnit = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_weight_unit_setting", "20"));
        // Any value other than 20 gets the lb label, so "21" shows lb.
        mUnitStr = getString(mUnit == 20 ? R.string.weight_unit_kg : R.string.weight_unit_lb);

        mWeightEdit = (EditText) findViewById(R.id.edit_weight);
        mCountEdit = (EditText) findViewById(R.id.edit_count);
        mSetsText = (TextView) findViewById(R.id.text_sets);
        mNameSpinner = (Spinner) findViewById(R.id.spinner_exercise_name);
        mPartSpinner = (Spinner) findViewById(R.id.spinner_exercise_part);
        // Spinner positions match getPartNames indexes, and the code uses a position directly as
        // the part id.
        mPartSpinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, mExercisesTab.getPartNames()));
        mPartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setNameSpinner(position, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btn_add_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only gets the part's name; its answer comes back in
                // onDialogPositiveClick.
                String partName = mExercisesTab.getPartNames()[mPartSpinner.getSelectedItemPosition()];
                AddNewExerciseFragment.newInstance(partName)
                        .show(getSupportFragmentManager(), DIALOG_ADD_NAME);
            }
        });
        findViewById(R.id.btn_add_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSet();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveExercise();
            }
        });
    }

    /**
     * Shows the part's exercise names, in group order, so a position is a group's index.
     */
    private void setNameSpinner(int partId, int selection) {
        ExercisePart part = mExercisesTab.getPartExercises(partId);
        // With no groups the array is empty and the spinner has nothing selected, which
        // saveExercise then sees as INVALID_POSITION.
        String[] names = new String[part.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = part.get(i).getExerciseName();
        }
        mNameSpinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, names));
        mNameSpinner.setSelection(selection);
    }

    @Override
    public void onDialogPositiveClick(String exerciseName) {
        // A null or empty name adds no group.
        if (exerciseName == null || exerciseName.isEmpty()) {
            return;
        }
        int partId = mPartSpinner.getSelectedItemPosition();
        // A name added before it and never used gives way, so a part ends in one empty group at
        // most and the saved groups keep their indexes.
        removeUnusedName(partId);
        mExercisesTab.addNewExerciseName(partId, exerciseName);
        // Selects the new last group: with groups 0 to 2 where 2 is unused, 2 is removed, the new
        // name becomes index 2 again, and that index is selected.
        setNameSpinner(partId, mExercisesTab.getPartExercises(partId).size() - 1);
    }

    private void addSet() {
        String weight = mWeightEdit.getText().toString();
        String count = mCountEdit.getText().toString();
        // Both fields are needed; a press with either one empty does nothing and keeps what was
        // typed.
        if (weight.isEmpty() || count.isEmpty()) {
            return;
        }
        ExerciseOneSet set = new ExerciseOneSet();
        set.setWeight(Float.parseFloat(weight));
        set.setCount(Integer.parseInt(count));
        mExercise.addExerciseSets(set);
        // The set number is the set count after adding, so the third set reads as set 3. The
        // weight is shown as the float read back from the set, so "50" shows as "50.0", while the
        // count is the text as typed.
        mSetsText.append(getString(R.string.one_set, mExercise.getExerciseSets().size(),
                String.valueOf(set.getWeight()), mUnitStr, count) + "\n");
        mWeightEdit.setText("");
        mCountEdit.setText("");
    }

    private void saveExercise() {
        int partId = mPartSpinner.getSelectedItemPosition();
        int nameId = mNameSpinner.getSelectedItemPosition();
        // Nothing is saved without a selected name and at least one set, and the screen stays
        // open.
        if (nameId == AdapterView.INVALID_POSITION || mExercise.getExerciseSets().isEmpty()) {
            return;
        }
        mExercise.setName(mExercisesTab.getPartExercises(partId).get(nameId).getExerciseName());
        mExercise.setPartName(mExercisesTab.getPartNames()[partId]);
        mExercise.setPartNameId(partId);
        mExercise.setNameId(nameId);
        mExercise.setUnit(mUnit);
        // The record goes into its group and the temp list before saveExercises writes the store.
        // The reload flag is set last, so other screens rebuild from the saved state.
        mExercisesTab.addExercise(partId, nameId, mExercise);
        mExercisesTab.addTempExercise(mExercise);
        mExercisesTab.saveExercises();
        mExercisesTab.setIsReload(true);
        finish();
    }

    /**
     * Drops the part's last group when it has no record: a name added but never saved.
     */
    private void removeUnusedName(int partId) {
        ExercisePart part = mExercisesTab.getPartExercises(partId);
        // The size check keeps part.get(-1) from running on a part with no groups.
        if (!part.isEmpty() && part.get(part.size() - 1).isEmpty()) {
            part.remove(part.size() - 1);
        }
    }

    /**
     * No empty group may stay once the screen closes: the lists read each group's last record.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A pause that is not the end of the screen keeps the new name, so it can still be saved
        // to.
        if (isFinishing()) {
            for (int i = 0; i < mExercisesTab.getPartNames().length; i++) {
                removeUnusedName(i);
            }
        }
    }
}
