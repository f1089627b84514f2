/*
 * Shared setup and helpers for the Robolectric tests. Before each test, resetStores nulls the
 * static self-typed fields of ExercisesTab and BodyDataAllTab, so the next get() builds a fresh
 * store that reads the files present at that moment. The helpers fall into three groups. exercise,
 * addExercise and addBodyData build records and put them straight into the stores and their files.
 * page, list, rowTexts and clickRow find the main screen's pager pages and read or click their
 * RecyclerView rows. dialog and answer fill in and confirm the app's input dialogs. UI helpers end
 * with idle(), because the app posts work to the main looper.
 */
package com.wang.kahn.fitdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExerciseOneSet;
import com.wang.kahn.fitdiary.models.ExercisesTab;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each test starts on an empty store: the app's two stores are process-wide, so they are dropped
 * and rebuilt from the test's own files dir.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FitDiaryTestBase {

    /**
     * Public so a test can also call it mid-test, to force a reload from disk.
     */
    @Before
    public void resetStores() throws Exception {
        for (Class<?> c : new Class<?>[]{ExercisesTab.class, BodyDataAllTab.class}) {
            // Each field typed as the class itself is taken to be its static instance and set to
            // null; only memory is touched, and the files stay as they are.
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs what the main looper holds, delayed work within the next second too. */
    protected static void idle() {
        // Advances the paused looper's clock by one second, so tasks posted with delays up to that
        // run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A record of one set of 8 for each weight. */
    protected static Exercise exercise(int part, int nameId, String name, int unit, long date, float... weights) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        exercise.setPartName("part");
        exercise.setPartNameId(part);
        exercise.setNameId(nameId);
        exercise.setUnit(unit);
        exercise.setDate(new Date(date));
        for (float weight : weights) {
            ExerciseOneSet set = new ExerciseOneSet();
            set.setWeight(weight);
            set.setCount(8);
            exercise.addExerciseSets(set);
        }
        return exercise;
    }

    protected static void addBodyData(int titleId, float value, int unit, long date) {
        BodyDataAllTab tab = BodyDataAllTab.get(RuntimeEnvironment.getApplication());
        BodyData data = new BodyData();
        data.setTitleId(titleId);
        data.setData(value);
        data.setUnit(unit);
        data.setDate(new Date(date));
        // The record goes through both addData and addTempBodyData, as addExercise does with its
        // pair, before saveBodyDatas writes the file.
        tab.addData(titleId, data);
        tab.addTempBodyData(data);
        tab.saveBodyDatas();
    }

    /** Adds a record to the part's group nameIndex, making the group when it is new. */
    protected static void addExercise(int part, int nameIndex, String name, int unit, long date, float... weights) {
        ExercisesTab tab = ExercisesTab.get(RuntimeEnvironment.getApplication());
        // A group is created only when nameIndex is the next free index: with no groups yet, size
        // 0 equals nameIndex 0 and group 0 is made. A larger index creates nothing.
        if (tab.getPartExercises(part).size() == nameIndex) {
            tab.addNewExerciseName(part, name);
        }
        Exercise exercise = exercise(part, nameIndex, name, unit, date, weights);
        tab.addExercise(part, nameIndex, exercise);
        tab.addTempExercise(exercise);
        // Saved at once, so files and memory agree for tests that export or reload.
        tab.saveExercises();
    }

    protected static List<Float> chartValues(AppCompatActivity activity) {
        // Reads only the first data set of the body data chart, in entry order.
        ILineDataSet set = ((LineChart) activity.findViewById(R.id.chart_body_data)).getData().getDataSets().get(0);
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getVal());
        }
        return values;
    }

    /** The page fragment at index of the ViewPager inside the activity's DataShowFragment. */
    protected static Fragment page(AppCompatActivity activity, int index) {
        Fragment dataShow = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // FragmentPagerAdapter tags each page it adds as "android:switcher:" plus the pager id and
        // the position, so page 1 is found by the tag ending ":1".
        return dataShow.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    /** The dialog of the DialogFragment shown under tag. */
    protected static AlertDialog dialog(AppCompatActivity activity, String tag) {
        // Works once the fragment has been shown and the looper idled; the cast expects an
        // AlertDialog.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
    }

    /** Types text (none when null) into the dialog's field and presses OK. */
    protected static void answer(AlertDialog dialog, String text) {
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.add_data_edit)).setText(text);
        }
        // The positive button's listener runs here, and idle() then lets the dialog's follow-up
        // work finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.exercise_recycler_view);
    }

    /** Lays the list out and clicks its row at position. */
    protected static void clickRow(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself, and a RecyclerView has no view holders
        // until it is measured and laid out, so a fixed 480 by 4000 px area is given first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Every text shown in the list's row at position. */
    protected static List<String> rowTexts(RecyclerView list, int position) {
        // A fresh holder is created and bound for the position, so the texts are read without any
        // layout.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list,
                list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        List<String> texts = new ArrayList<>();
        collectTexts(holder.itemView, texts);
        return texts;
    }

    protected static void collectTexts(View view, List<String> texts) {
        // TextView is tested first, so its subclasses such as EditText and Button count as texts.
        // Children are visited depth first, and an index into the result, such as get(2), follows
        // the view tree's order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
