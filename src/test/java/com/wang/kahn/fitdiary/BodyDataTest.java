/*
 * Drives the body-data flow end to end under Robolectric. The main screen's body button must start
 * BodyActivity, and values typed into its dialogs must be saved to bodyallDatas.json when it
 * pauses. The main screen must list them after resuming, and a fresh store must read them back
 * from the file.
 */
package com.wang.kahn.fitdiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;
import com.wang.kahn.fitdiary.ui.BodyActivity;
import com.wang.kahn.fitdiary.ui.FitAccountsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class BodyDataTest extends FitDiaryTestBase {

    /** Taps a row of BodyActivity, types text into the dialog (none when null) and presses OK. */
    static void enter(BodyActivity activity, View row, String text) {
        row.performClick();
        idle();
        answer(dialog(activity, "add_data"), text);
    }

    /**
     * Index 1 of a row's texts is its date, so removing it keeps the expected lists independent of
     * the day the test runs.
     */
    private static List<String> shown(RecyclerView list, int position) {
        List<String> texts = rowTexts(list, position);
        texts.remove(1);
        return texts;
    }

    @Test
    public void bodyValuesAreSavedAndListedOnTheMainScreen() throws Exception {
        ActivityController<FitAccountsActivity> main =
                Robolectric.buildActivity(FitAccountsActivity.class).setup();
        idle();
        main.get().findViewById(R.id.fab_body_data).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BodyActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused as if covered by BodyActivity and resumed later, which is when it picks
        // up the reload flag.
        main.pause();

        ActivityController<BodyActivity> body = Robolectric.buildActivity(BodyActivity.class, intent).setup();
        BodyActivity activity = body.get();
        enter(activity, activity.findViewById(R.id.weight_line), "70.5");
        enter(activity, activity.findViewById(R.id.weight_line), "70.2");
        // The line shows the later of the two weights, with its unit.
        assertEquals("70.2 kg", ((TextView) activity.findViewById(R.id.weight_data)).getText().toString());
        View biceps = activity.findViewById(R.id.biceps_line);
        enter(activity, biceps.findViewById(R.id.left_line), "35");
        assertEquals("35.0 cm", ((TextView) biceps.findViewById(R.id.left_data)).getText().toString());
        // OK on an empty field records nothing.
        enter(activity, activity.findViewById(R.id.height_line), null);
        assertEquals("cm", ((TextView) activity.findViewById(R.id.height_data)).getText().toString());
        body.pause();

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bodyallDatas.json");
        // Three records: the two weights and the left biceps; the empty height entry added none.
        assertEquals(3, new JSONArray(new String(Files.readAllBytes(file.toPath()))).length());

        main.resume();
        idle();
        RecyclerView list = list(page(main.get(), 1));
        assertEquals(3, list.getAdapter().getItemCount());
        // Part name, date, value with its unit, change from the value before.
        assertEquals(Arrays.asList("Left biceps", "35.0cm", "no change"), shown(list, 0));
        // The later weight is 70.2 - 70.5 = -0.3 against the earlier one, hence down 0.3kg; the
        // earliest of each kind shows no change.
        assertEquals(Arrays.asList("Weight", "70.2kg", "down 0.3kg"), shown(list, 1));
        assertEquals(Arrays.asList("Weight", "70.5kg", "no change"), shown(list, 2));

        // The values come back from the file.
        resetStores();
        // List 1 holds the weights and list 7 the left biceps value, as the values read back show.
        BodyData weight = BodyDataAllTab.get(RuntimeEnvironment.getApplication()).getLatestBodyData(1);
        assertEquals(70.2f, weight.getData(), 0.001f);
        assertEquals(-0.3f, weight.getCompareData(), 0.001f);
        // 20 is the unit code the exercise screen also uses for kg.
        assertEquals(20, weight.getUnit());
        assertEquals(35f, BodyDataAllTab.get(RuntimeEnvironment.getApplication())
                .getLatestBodyData(7).getData(), 0.001f);
    }
}
