/*
 * Starts FitAccountsActivity the way it launches and checks its toolbar, tabs, floating buttons
 * and the two pager pages, which begin on empty lists. It then walks the navigation drawer. It
 * opens and closes the drawer with Back, switches between the all-records views and the by-part
 * views, and opens a trend and a part's name list from rows. Last it follows the about and
 * settings items. Pages are found by page(), so every switch is followed by idle() for the
 * fragment transactions to run first.
 */
package com.wang.kahn.fitdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.wang.kahn.fitdiary.ui.AboutActivity;
import com.wang.kahn.fitdiary.ui.AllBodyDatasListFragment;
import com.wang.kahn.fitdiary.ui.AllExercisesListFragment;
import com.wang.kahn.fitdiary.ui.BodyDatasTrendActivity;
import com.wang.kahn.fitdiary.ui.BodyPartListFragment;
import com.wang.kahn.fitdiary.ui.DataShowFragment;
import com.wang.kahn.fitdiary.ui.ExerciseNameListFragment;
import com.wang.kahn.fitdiary.ui.ExercisePartFragment;
import com.wang.kahn.fitdiary.ui.FitAccountsActivity;
import com.wang.kahn.fitdiary.ui.PrefSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start: FitAccountsActivity, as the manifest launches it, with its drawer and both views.
 * `mvn -B test -Dtest=MainScreenTest` starts the app this way.
 */
public class MainScreenTest extends FitDiaryTestBase {

    @Test
    public void startShowsToolbarTabsFloatingMenuAndEmptyLists() {
        // setupActivity takes the activity through create, start and resume.
        FitAccountsActivity activity = Robolectric.setupActivity(FitAccountsActivity.class);
        idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("exercise records", tabs.getTabAt(0).getText().toString());
        assertEquals("body data", tabs.getTabAt(1).getText().toString());
        assertEquals("body data", ((FloatingActionButton) activity.findViewById(R.id.fab_body_data)).getTitle());
        assertEquals("exercise record",
                ((FloatingActionButton) activity.findViewById(R.id.fab_exercise_record)).getTitle());

        assertTrue(page(activity, 0) instanceof AllExercisesListFragment);
        assertTrue(page(activity, 1) instanceof AllBodyDatasListFragment);
        // Both pages share one layout: with empty stores the empty text shows and the recycler
        // view is hidden.
        for (int i = 0; i < 2; i++) {
            View pageView = page(activity, i).getView();
            assertEquals(View.VISIBLE, pageView.findViewById(R.id.empty_view_text).getVisibility());
            assertEquals(View.GONE, pageView.findViewById(R.id.exercise_recycler_view).getVisibility());
        }
    }

    @Test
    public void aTabCodeOfTheNameZoneFallsBackToAllExercises() {
        FitAccountsActivity activity = Robolectric.setupActivity(FitAccountsActivity.class);
        // commitNow swaps in the new DataShowFragment at once; with these arguments the first page
        // is still the all-exercises list.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, DataShowFragment.NewInstance(1000, 11)).commitNow();
        idle();
        assertTrue(page(activity, 0) instanceof AllExercisesListFragment);
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped by hand. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give the slide one second of clock. Each computeScroll moves the
        // drawer by the time passed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromMenuIconAndSwitchesViews() {
        FitAccountsActivity activity = Robolectric.setupActivity(FitAccountsActivity.class);
        idle();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon sits in an ImageButton child; clicking it opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        // Without settle() the drawer would still be mid-slide and not count as open.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back closes the open drawer first and leaves the screen open.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the NavigationView's item listener as a tap on that item
        // would.
        nav.getMenu().performIdentifierAction(R.id.body_part_data_all, 0);
        idle();
        assertTrue(page(activity, 0) instanceof ExercisePartFragment);
        assertTrue(page(activity, 1) instanceof BodyPartListFragment);
        // These counts are fixed lists rather than stored records (the stores are empty here):
        // nine exercise parts and fifteen body items.
        assertEquals(9, list(page(activity, 0)).getAdapter().getItemCount());
        assertEquals(15, list(page(activity, 1)).getAdapter().getItemCount());
        // A body list opens its trend.
        clickRow(list(page(activity, 1)), 1);
        Intent trend = shadowOf(activity).getNextStartedActivity();
        assertEquals(BodyDatasTrendActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals(1, trend.getIntExtra(BodyDatasTrendActivity.FROM_ACCOUNT_ID, -1));

        // A part opens its names list; Back returns to the parts.
        clickRow(list(page(activity, 0)), 2);
        assertTrue(page(activity, 0) instanceof ExerciseNameListFragment);
        // Back returns from the name list to the parts, so the activity does not finish.
        activity.onBackPressed();
        idle();
        assertTrue(page(activity, 0) instanceof ExercisePartFragment);

        nav.getMenu().performIdentifierAction(R.id.all_data, 0);
        idle();
        assertTrue(page(activity, 0) instanceof AllExercisesListFragment);

        nav.getMenu().performIdentifierAction(R.id.about, 0);
        idle();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Built from the sent intent to check the about screen starts.
        Robolectric.buildActivity(AboutActivity.class, about).setup();

        nav.getMenu().performIdentifierAction(R.id.setting, 0);
        idle();
        assertEquals(PrefSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
