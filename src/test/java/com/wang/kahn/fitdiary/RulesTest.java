/*
 * Checks the models and utilities directly: the JSON round trip of Exercise and BodyData, the
 * grouping ExercisesTab builds from a hand-written file, unreadable files, Zip.zipFile, the
 * empty-list view and DateFormatInYear. Files are written into the app's files dir before the
 * first ExercisesTab.get or activity start, because the store reads them when it is built. Only
 * two tests start FitAccountsActivity: the one with unreadable files and the one with the
 * empty-list view.
 */
package com.wang.kahn.fitdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExercisePart;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.ui.FitAccountsActivity;
import com.wang.kahn.fitdiary.util.DateFormatInYear;
import com.wang.kahn.fitdiary.util.Zip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.zip.ZipFile;

/**
 * The rules the screens rest on: the stored form, the grouping, unreadable files, the empty lists,
 * the zip of one file and the dates.
 */
public class RulesTest extends FitDiaryTestBase {

    @Test
    public void recordsSurviveTheirJsonForm() throws Exception {
        // One set of 8 at 100.5.
        Exercise exercise = exercise(4, 1, "Squat", 21, 5000L, 100.5f);
        // The same set object goes in twice, so the record has two sets and the JSON carries both.
        exercise.addExerciseSets(exercise.getExerciseSets().get(0));
        // Goes through the text form and back, as a record does through the file.
        Exercise read = new Exercise(new JSONObject(exercise.toJSON().toString()));
        assertEquals(exercise.getID(), read.getID());
        assertEquals(2, read.getExerciseSets().size());
        assertEquals(100.5f, read.getMaxWeight(), 0f);
        assertEquals(8, read.getExerciseSets().get(1).getCount());
        assertEquals(21, read.getUnit());
        assertEquals(5000L, read.getDate().getTime());

        BodyData data = new BodyData();
        data.setTitleId(7);
        data.setData(35.5f);
        data.setCompareData(-0.3f);
        data.setUnit(11);
        BodyData readData = new BodyData(new JSONObject(data.toJSON().toString()));
        assertEquals(7, readData.getTitleId());
        assertEquals(35.5f, readData.getData(), 0f);
        assertEquals(-0.3f, readData.getCompareData(), 0f);
        assertEquals(11, readData.getUnit());

        // After removal the JSON still counts two sets but lacks the second one's weight; loading
        // must throw JSONException rather than return a partial record.
        JSONObject broken = exercise.toJSON();
        broken.remove("weightSet1");
        try {
            new Exercise(broken);
            throw new AssertionError("a missing set must not load");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void loadedExercisesAreGroupedByNameWithThePartsNewestDate() throws Exception {
        // Two Deadlift records under nameId 0 at 3000 and 4000 ms, one Row under nameId 1 at 9000
        // ms, and one record under part 12.
        JSONArray file = new JSONArray()
                .put(exercise(2, 0, "Deadlift", 21, 3000L, 100f).toJSON())
                .put(exercise(2, 1, "Row", 21, 9000L, 60f).toJSON())
                .put(exercise(2, 0, "Deadlift", 21, 4000L, 110f).toJSON())
                .put(exercise(12, 0, "Elsewhere", 21, 1000L, 1f).toJSON());
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Exercises.json").toPath(),
                file.toString().getBytes());

        ExercisesTab tab = ExercisesTab.get(RuntimeEnvironment.getApplication());
        ExercisePart back = tab.getPartExercises(2);
        assertEquals(2, back.size());
        assertEquals(2, back.get(0).size());
        // The group's last record is the one at 4000 ms, whose only set is 110.
        assertEquals(110f, back.get(0).getLastExercise().getMaxWeight(), 0f);
        assertEquals("Row", back.get(1).getExerciseName());
        // The part's newest time, 9000 ms, comes from the Row group, not the first group.
        assertEquals(9000L, back.getLastTime().getTime());
        // A part id outside the nine parts stays in the list of all records only.
        assertEquals(4, tab.getAllExercisesInTime().size());
        // Elsewhere is last in the file and earliest in date (1000 ms), yet is first in the list.
        assertEquals("Elsewhere", tab.getAllExercisesInTime().get(0).getName());
    }

    @Test
    public void unreadableFilesStartEmptyAndAreNotWrittenOver() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        String[] names = {"Exercises.json", "bodyallDatas.json"};
        for (String name : names) {
            // Both store files hold text that is not JSON before anything reads them.
            Files.write(new File(files, name).toPath(), "not json".getBytes());
        }
        FitAccountsActivity main = Robolectric.setupActivity(FitAccountsActivity.class);
        idle();
        // Neither list shows a row: the unreadable files load as empty stores.
        assertEquals(0, list(page(main, 0)).getAdapter().getItemCount());
        assertEquals(0, list(page(main, 1)).getAdapter().getItemCount());
        addBodyData(1, 70f, 20, 1000L);
        addExercise(2, 0, "Deadlift", 20, 1000L, 100f);
        // Both helpers save, yet the unreadable files keep their exact bytes.
        for (String name : names) {
            assertEquals("not json", new String(Files.readAllBytes(new File(files, name).toPath())));
        }
    }

    @Test
    public void zipFileStoresASingleFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File file = new File(dir, "one.json");
        Files.write(file.toPath(), "[]".getBytes());
        // The target directory is passed with a trailing slash; the entry is named by the file's
        // own name, "one.json".
        new Zip().zipFile(file.getPath(), dir.getPath() + "/", "one.zip");
        try (ZipFile zip = new ZipFile(new File(dir, "one.zip"))) {
            assertEquals("[]", new String(zip.getInputStream(zip.getEntry("one.json")).readAllBytes()));
        }
    }

    @Test
    public void emptyListTextGivesWayWhenRecordsArrive() {
        ActivityController<FitAccountsActivity> main =
                Robolectric.buildActivity(FitAccountsActivity.class).setup();
        idle();
        View exercises = page(main.get(), 0).getView();
        assertEquals(View.VISIBLE, exercises.findViewById(R.id.empty_view_text).getVisibility());

        // The record is only added to the store's list and not written to a file; the pause and
        // resume is what makes the page show it.
        ExercisesTab.get(main.get()).addTempExercise(exercise(2, 0, "Deadlift", 21, 3000L, 100f));
        main.pause().resume();
        idle();
        assertEquals(View.GONE, exercises.findViewById(R.id.empty_view_text).getVisibility());
        assertEquals(View.VISIBLE, exercises.findViewById(R.id.exercise_recycler_view).getVisibility());
    }

    @Test
    public void datesShowTheYearOnlyOutsideThisYear() {
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        // A date in this year is formatted without its year.
        assertFalse(DateFormatInYear.getDateNoTimeFormat(calendar.getTime()).contains(String.valueOf(thisYear)));
        // Only the year changes; the formatted date then starts with "2015 ".
        calendar.set(Calendar.YEAR, 2015);
        assertTrue(DateFormatInYear.getDateInFormat(calendar.getTime(), RuntimeEnvironment.getApplication())
                .startsWith("2015 "));
    }
}
