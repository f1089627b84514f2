/*
 * Robolectric tests that seed body and exercise records, reach the body-measurement trend and the
 * per-exercise trend from the main activity's list, its navigation drawer and the body screen, and
 * check chart values, list row counts, spinner switches and the exercise detail dialog. Each trend
 * activity is built from the intent its caller just started, taken with nextStarted, so it runs
 * with exactly the extras the caller set. idle() follows each UI action and comes before the
 * checks that depend on it.
 */
package com.wang.kahn.fitdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.wang.kahn.fitdiary.ui.BodyActivity;
import com.wang.kahn.fitdiary.ui.BodyDataListFragment;
import com.wang.kahn.fitdiary.ui.BodyDatasTrendActivity;
import com.wang.kahn.fitdiary.ui.ExerciseMaxListFragment;
import com.wang.kahn.fitdiary.ui.FitAccountsActivity;
import com.wang.kahn.fitdiary.ui.MaxExerciseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class TrendTest extends FitDiaryTestBase {
    /**
     * Serves both as the part id given to addExercise and as the row clicked in the part list, and
     * it must come back unchanged as FROM_PART_ID.
     */
    private static final int BACK = 2;

    /**
     * Gives whatever fragment occupies the container, or null if there is none; callers check its
     * type with instanceof before reading its list.
     */
    static Fragment listFragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * start; if nothing was started the intent is null and the next line throws
     * NullPointerException rather than failing the assertion.
     */
    static Intent nextStarted(AppCompatActivity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bodyTrendShowsTheMeasurementInTheCurrentUnit() {
        // Measurement 1 gets two records and measurement 0 one, so switching the spinner between
        // them changes both the chart and the list.
        addBodyData(0, 180f, 10, 1000L);
        addBodyData(1, 150f, 21, 2000L);
        addBodyData(1, 70f, 20, 3000L);
        FitAccountsActivity main = Robolectric.setupActivity(FitAccountsActivity.class);
        idle();
        clickRow(list(page(main, 1)), 0);
        BodyDatasTrendActivity trend = Robolectric.buildActivity(BodyDatasTrendActivity.class,
                nextStarted(main, BodyDatasTrendActivity.class)).setup().get();
        idle();
        // 150 lb is shown as 68.0 kg.
        assertEquals(Arrays.asList(68.0f, 70f), chartValues(trend));
        assertTrue(listFragment(trend) instanceof BodyDataListFragment);
        assertEquals(2, list(listFragment(trend)).getAdapter().getItemCount());
        // Row 0 is the 70 kg record, which the chart lists last, so the list and the chart order
        // the same two records oppositely.
        assertEquals("70.0kg", rowTexts(list(listFragment(trend)), 0).get(1));

        Spinner spinner = trend.findViewById(R.id.spinner_toolbar);
        // Position 0 selects measurement 0, whose only record is 180.
        spinner.setSelection(0);
        idle();
        assertEquals(Arrays.asList(180f), chartValues(trend));
        assertEquals(1, list(listFragment(trend)).getAdapter().getItemCount());
        // No record was seeded for position 3, so the chart must hold no LineData at all, not an
        // empty one.
        spinner.setSelection(3);
        idle();
        assertNull(((LineChart) trend.findViewById(R.id.chart_body_data)).getData());
    }

    @Test
    public void exerciseTrendChartsMaxWeightsAndOpensTheDetail() {
        addExercise(BACK, 0, "Deadlift", 21, 1000L, 100f);
        // This record has two sets; only the larger, 120, appears in the chart, so each record
        // contributes its maximum.
        addExercise(BACK, 0, "Deadlift", 20, 2000L, 110f, 120f);
        FitAccountsActivity main = Robolectric.setupActivity(FitAccountsActivity.class);
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.body_part_data_all, 0);
        idle();
        // Row BACK opens that part, then row 0 its only exercise; both indices return below as
        // FROM_PART_ID and FROM_NAME_ID.
        clickRow(list(page(main, 0)), BACK);
        clickRow(list(page(main, 0)), 0);
        MaxExerciseActivity trend = Robolectric.buildActivity(MaxExerciseActivity.class,
                nextStarted(main, MaxExerciseActivity.class)).setup().get();
        idle();
        // 100 lb is shown as 45.4 kg.
        assertEquals(Arrays.asList(45.4f, 120f), chartValues(trend));
        assertEquals("Deadlift",
                ((TextView) ((Spinner) trend.findViewById(R.id.spinner_toolbar)).getSelectedView()).getText());
        assertTrue(listFragment(trend) instanceof ExerciseMaxListFragment);
        assertEquals(2, list(listFragment(trend)).getAdapter().getItemCount());

        // The newest record opens the detail: one row per set, the unit in the header.
        clickRow(list(listFragment(trend)), 0);
        AlertDialog dialog = dialog(trend, "detail_exercise");
        assertEquals("Deadlift", ((TextView) dialog.findViewById(R.id.title_detail)).getText());
        assertEquals("Weight(kg)", ((TextView) dialog.findViewById(R.id.detail_weight_title)).getText());
        // Two sets give four rows here and three sets give five in the next test, so the log holds
        // two rows beyond the sets.
        assertEquals(4, ((LinearLayout) dialog.findViewById(R.id.exercise_detail_log)).getChildCount());
        // The neutral button restarts MaxExerciseActivity for the record's part and exercise.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent again = nextStarted(trend, MaxExerciseActivity.class);
        assertEquals(BACK, again.getIntExtra(MaxExerciseActivity.FROM_PART_ID, -1));
        assertEquals(0, again.getIntExtra(MaxExerciseActivity.FROM_NAME_ID, -1));

        // A part with no exercise shows the empty list and no chart.
        ((Spinner) trend.findViewById(R.id.spinner_toolbar_sub)).setSelection(0);
        idle();
        assertNull(((LineChart) trend.findViewById(R.id.chart_body_data)).getData());
        assertEquals(0, list(listFragment(trend)).getAdapter().getItemCount());
    }

    @Test
    public void mainListRecordOpensDetailAndEveryWayIntoTheTrendsWorks() {
        addExercise(BACK, 0, "Deadlift", 21, 1000L, 100f, 90f, 80f);
        FitAccountsActivity activity = Robolectric.setupActivity(FitAccountsActivity.class);
        idle();
        clickRow(list(page(activity, 0)), 0);
        AlertDialog dialog = dialog(activity, "detail_exercise");
        assertEquals("Weight(lb)", ((TextView) dialog.findViewById(R.id.detail_weight_title)).getText());
        // Three sets, so five rows, matching the two-plus-sets count seen in the trend's dialog.
        assertEquals(5, ((LinearLayout) dialog.findViewById(R.id.exercise_detail_log)).getChildCount());

        // The drawer's two trend items, on a part and a measurement with no record.
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Neither trend has a record for its default selection here; the test passes only if both
        // activities finish setup without throwing.
        nav.getMenu().performIdentifierAction(R.id.body_data_trend, 0);
        idle();
        Robolectric.buildActivity(BodyDatasTrendActivity.class,
                nextStarted(activity, BodyDatasTrendActivity.class)).setup();
        nav.getMenu().performIdentifierAction(R.id.exercise_trend, 0);
        idle();
        Robolectric.buildActivity(MaxExerciseActivity.class,
                nextStarted(activity, MaxExerciseActivity.class)).setup();
        idle();

        // AddDataFragment's trend button opens the trend of the row's measurement.
        BodyActivity body = Robolectric.setupActivity(BodyActivity.class);
        // The weight row opens the add_data dialog, whose neutral button is the trend button.
        body.findViewById(R.id.weight_line).performClick();
        idle();
        dialog(body, "add_data").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        BodyDatasTrendActivity trend = Robolectric.buildActivity(BodyDatasTrendActivity.class,
                nextStarted(body, BodyDatasTrendActivity.class)).setup().get();
        idle();
        // The trend opens on the weight row's measurement, at spinner position 1, not on the
        // default first entry.
        assertEquals(1, ((Spinner) trend.findViewById(R.id.spinner_toolbar)).getSelectedItemPosition());
    }
}
