/*
 * Drives the exercise record screen through Robolectric and checks three things about what it
 * stores: the saved file, the main list's rows, and how ExercisesTab groups records by part and
 * name. record() plays one whole entry, from the main screen's floating button to save. The main
 * activity is paused while the record screen runs and resumed after it, so the main screen goes
 * through a real resume before the test reads its lists. The first test then calls resetStores to
 * drop the in-memory store, so the grouping is read again from Exercises.json.
 */
package com.wang.kahn.fitdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wang.kahn.fitdiary.models.ExercisePart;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.ui.ExerciseActivity;
import com.wang.kahn.fitdiary.ui.FitAccountsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

public class ExerciseTest extends FitDiaryTestBase {
    /**
     * Part position picked in the part spinner; the same number comes back as the saved partId and
     * is the key passed to getPartExercises.
     */
    private static final int BACK = 2;

    /**
     * Opens ExerciseActivity from the main screen's floating button, picks the part, adds newName
     * (when not null) or picks the name at nameIndex, enters each {weight, count} and saves; then
     * leaves the screen, with Back if it is still open, and returns it.
     */
    static ExerciseActivity record(ActivityController<FitAccountsActivity> main, int part,
                                   String newName, int nameIndex, String[]... sets) {
        // The click only asks for ExerciseActivity; Robolectric records the intent without
        // starting anything, so it is read back and the activity is built from it by hand.
        main.get().findViewById(R.id.fab_exercise_record).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Paused here and resumed at the end, as when the user leaves the main screen and comes
        // back.
        main.pause();
        ActivityController<ExerciseActivity> controller =
                Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
        ExerciseActivity activity = controller.get();
        ((Spinner) activity.findViewById(R.id.spinner_exercise_part)).setSelection(part);
        // Lets the spinner's selection listener run before a name is added or picked.
        idle();
        if (newName != null) {
            activity.findViewById(R.id.btn_add_name).performClick();
            idle();
            // The add button shows a DialogFragment tagged "add_name"; it exists only after the
            // idle above.
            answer(dialog(activity, "add_name"), newName);
        } else {
            ((Spinner) activity.findViewById(R.id.spinner_exercise_name)).setSelection(nameIndex);
            idle();
        }
        // Each set is {weight, count}; a set whose weight is empty adds no row, as the first test
        // shows.
        for (String[] set : sets) {
            ((EditText) activity.findViewById(R.id.edit_weight)).setText(set[0]);
            ((EditText) activity.findViewById(R.id.edit_count)).setText(set[1]);
            activity.findViewById(R.id.btn_add_set).performClick();
        }
        activity.findViewById(R.id.btn_save).performClick();
        // Save does not close the screen in every case (nothing is saved without sets or a name),
        // so Back is pressed whenever it is still open.
        if (!activity.isFinishing()) {
            activity.onBackPressed();
        }
        // The record screen is taken down before main resumes, keeping one resumed activity at a
        // time.
        controller.pause().stop();
        main.resume();
        idle();
        return activity;
    }

    @Test
    public void exerciseIsSavedShownAndGroupedByName() throws Exception {
        ActivityController<FitAccountsActivity> main =
                Robolectric.buildActivity(FitAccountsActivity.class).setup();
        idle();
        // The set with an empty weight adds nothing.
        ExerciseActivity first = record(main, BACK, "Deadlift", 0,
                new String[]{"100", "5"}, new String[]{"", "3"}, new String[]{"120", "3"});
        assertEquals("1. 100.0 kg × 5\n2. 120.0 kg × 3\n",
                ((TextView) first.findViewById(R.id.text_sets)).getText().toString());

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Exercises.json");
        JSONArray saved = new JSONArray(new String(Files.readAllBytes(file.toPath())));
        JSONObject exercise = saved.getJSONObject(0);
        assertEquals("Deadlift", exercise.getString("name"));
        assertEquals(BACK, exercise.getInt("partId"));
        assertEquals(0, exercise.getInt("nameId"));
        assertEquals(20, exercise.getInt("unit"));
        // Sets are stored as numbered keys from 0: setsCount 2 means weightSet0 and weightSet1,
        // and weightSet1 is the second kept set, 120.0.
        assertEquals(2, exercise.getInt("setsCount"));
        assertEquals("120.0", exercise.getString("weightSet1"));

        // Page 0 of the main pager lists all records; the single record's row shows its set count
        // and heaviest set.
        RecyclerView list = list(page(main.get(), 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 0).contains("2 sets"));
        assertTrue(rowTexts(list, 0).contains("max 120.0 kg"));

        // A second record under the same name joins its group.
        record(main, BACK, null, 0, new String[]{"130", "2"});
        // A part holds one group per exercise name, and each group holds that name's records.
        ExercisePart back = ExercisesTab.get(RuntimeEnvironment.getApplication()).getPartExercises(BACK);
        assertEquals(1, back.size());
        assertEquals(2, back.get(0).size());
        // A new name is the part's second group, with its index as its ID.
        record(main, BACK, "Row", 0, new String[]{"60", "10"});
        // Reached through the same back reference, so the group that record just added is already
        // visible without a reload.
        assertEquals(1, back.get(1).getID());

        // Drops the in-memory store; the next get() rebuilds it from Exercises.json, so the checks
        // below prove the groups and their IDs survive the file.
        resetStores();
        back = ExercisesTab.get(RuntimeEnvironment.getApplication()).getPartExercises(BACK);
        assertEquals(2, back.size());
        assertEquals(2, back.get(0).size());
        assertEquals(0, back.get(0).getID());
        assertEquals("Row", back.get(1).getExerciseName());
        assertEquals(1, back.get(1).getID());
    }

    @Test
    public void nothingIsSavedWithoutSetsOrNameAndUnusedNamesAreDropped() {
        ActivityController<FitAccountsActivity> main =
                Robolectric.buildActivity(FitAccountsActivity.class).setup();
        idle();
        // A part without a name, then a new name without a set.
        record(main, BACK, null, 0, new String[]{"100", "5"});
        // No sets are given: a new name alone saves no record.
        record(main, BACK, "Deadlift", 0);
        ExercisesTab tab = ExercisesTab.get(RuntimeEnvironment.getApplication());
        assertEquals(0, tab.getAllExercisesInTime().size());
        // No empty group stays behind for the lists to read.
        assertEquals(0, tab.getPartExercises(BACK).size());
    }
}
