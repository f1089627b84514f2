/*
 * Hosts the main data screen: one DataShowFragment in the fragment container, chosen by the pair
 * mTABa/mTABb, plus a navigation drawer. Drawer items either start other activities or swap the
 * container between the all-records view and the body-part view. The hosted list fragments call
 * back here to open the exercise detail dialog, the trend activities or a per-part list. The
 * current pair is kept in fields, so onResume can rebuild the same view when ExercisesTab or
 * BodyDataAllTab flags a reload and then clear both flags.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExercisesTab;
import com.wang.kahn.fitdiary.models.SameExercises;

import java.util.UUID;

/**
 * 主Activity，托管数据展示碎片
 */
public class FitAccountsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
                    AllBodyDatasListFragment.OnAllBodyDatasListFragmentListener,
                    AllExercisesListFragment.OnExercisesListClickListener,
                    ExercisePartFragment.OnPartListFragmentInteractionListener,
                    ExerciseNameListFragment.OnNameListFragmentInteractionListener,
                    BodyPartListFragment.OnBodyPartListFragmentInteractionListener,
                    DataShowFragment.OnNavigationIconClickListener {

    FragmentManager fm = getSupportFragmentManager();
    /**
     * Holds the fragment most recently placed in the container.
     */
    Fragment fragment;
    private DrawerLayout drawer;
    private FloatingActionsMenu floatingActionsMenu;
    private NavigationView navigationView;

    //控制DataShowFragment需要展示的内容
    private int mTABa;
    /**
     * mTABa selects the exercise half and mTABb the body-data half of DataShowFragment; once a
     * part is opened, mTABa becomes partID + SAME_ZONE.
     */
    private int mTABb;

    private static final int ALL_EXERCISE_LIST = 10;
    private static final int ALL_BODY_DATA_LIST = 11;
    /**
     * Tab codes handed to DataShowFragment: 10/11 show all records, 20/21 show them grouped by
     * body part.
     */
    private static final int PART_EXERCISE_LIST = 20;
    private static final int PART_BODY_DATA_LIST = 21;
    /**
     * Offset added to a part id so that a part-specific exercise list stands apart from the codes
     * above; for example, part 3 becomes 103.
     */
    private static final int SAME_ZONE = 100;
    private static final int NAME_ZONE = 1000;
    private static final String DIALOG_DETAIL_EXERCISE = "detail_exercise";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_accounts);

        Log.i("faa", "onceated");

        floatingActionsMenu = (FloatingActionsMenu) findViewById(R.id.fab_menu);

        //获取托管碎片
        mTABa = ALL_EXERCISE_LIST;
        mTABb = ALL_BODY_DATA_LIST;
        // After a configuration change the fragment manager has already restored the previous
        // fragment, so a new one is added only when the container is empty.
        fragment = fm.findFragmentById(R.id.fragmentContainer);
        if (fragment == null) {
            fragment = DataShowFragment.NewInstance(mTABa, mTABb);
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit();
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toggle's indicator match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * 保证有弹开的抽屉时先关闭
     * */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        final int id = item.getItemId();

        //为关闭抽屉添加短暂的延时
        drawer.closeDrawer(GravityCompat.START);
        // The switch runs 300 ms later on the main thread, giving the drawer time to close before
        // a new screen starts or the fragment is swapped; id is final so the Runnable can read it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case R.id.body_data_trend:
                        Intent i = new Intent(FitAccountsActivity.this
                                , BodyDatasTrendActivity.class);
                        // Sends 0 under the account-id key, where a list click sends a record's
                        // title id.
                        i.putExtra(BodyDatasTrendActivity.FROM_ACCOUNT_ID, 0);
                        startActivity(i);
                        break;
                    case R.id.exercise_trend:
                        Intent trendIntent = new Intent(FitAccountsActivity.this
                                , MaxExerciseActivity.class);
                        // Part and name index 0 open the trend screen on the first part and its
                        // first exercise.
                        trendIntent.putExtra(MaxExerciseActivity.FROM_PART_ID, 0);
                        trendIntent.putExtra(MaxExerciseActivity.FROM_NAME_ID, 0);
                        startActivity(trendIntent);
                        break;
                    case R.id.body_part_data_all:
                        mTABa = PART_EXERCISE_LIST;
                        mTABb = PART_BODY_DATA_LIST;
                        // Drawer switches pass false, so no back-stack entry is made and Back
                        // leaves the activity instead of returning to the previous view.
                        setFragment(mTABa, mTABb, false);
                        break;
                    case R.id.setting:
                        Intent settingIntent = new Intent(FitAccountsActivity.this
                                , PrefSettingActivity.class);
                        startActivity(settingIntent);
                        break;
                    case R.id.about:
                        Intent aboutIntent = new Intent(FitAccountsActivity.this
                                , AboutActivity.class);
                        startActivity(aboutIntent);
                        break;
                    // Any other item resets the pair to the all-records view.
                    default:
                        mTABa = ALL_EXERCISE_LIST;
                        mTABb = ALL_BODY_DATA_LIST;
                        setFragment(mTABa, mTABb, false);
                        break;
                }
            }
        }, 300);

        // Returning true marks the item as selected at once, even though its action runs only
        // after the delay.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //当关闭其它添加数据的窗口后，返回时重新设置托管的碎片以显示最新的内容
        if (ExercisesTab.get(getApplicationContext()).isReload()
         || BodyDataAllTab.get(getApplicationContext()).isReload()) {
            // A reload flag from either table rebuilds the fragment with the current pair, so a
            // part-filtered view stays filtered; both flags are then cleared so that the next
            // resume does not rebuild again.
            setFragment(mTABa, mTABb, false);
            ExercisesTab.get(getApplicationContext()).setIsReload(false);
            BodyDataAllTab.get(getApplicationContext()).setIsReload(false);
        } else {
            //判断菜单该如何下属
            if (mTABb == PART_BODY_DATA_LIST) {
                // Without a reload, only the drawer's checked item is synced with the view on
                // screen, keyed on mTABb because mTABa may carry a part offset.
                navigationView.setCheckedItem(R.id.body_part_data_all);
            } else {
                navigationView.setCheckedItem(R.id.all_data);
            }
        }
    }

    /**
     * 创建新的DataShowFragment并替换碎片容器中的Fragment，
     * isAddBack为true时将此事务加入返回栈
     * */
    private void setFragment(int tabA, int tabB, boolean isAddBack) {
        //创建该Fragment
        fragment = DataShowFragment.NewInstance(tabA, tabB);

        //开启一个事务，并且对Fragment进行replace
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the container, so only one DataShowFragment is
        // shown at a time.
        ft.replace(R.id.fragmentContainer, fragment);

        if (isAddBack) {
            // Only the part-list click passes true.
            ft.addToBackStack(null);
        }

        ft.commit();
    }

    /*******************************ALL  DATA***********************************************************/
    /**
     * AllData列表中的触发事件
     */
    @Override
    public void onAllBodyDatasListItemClick(BodyData bodyData) {
        // The body record's title id is sent under the from_account_id extra key.
        int accountId = bodyData.getTitleId();

        Intent i = new Intent(this, BodyDatasTrendActivity.class);
        i.putExtra(BodyDatasTrendActivity.FROM_ACCOUNT_ID, accountId);
        startActivity(i);
    }

    @Override
    public void onExerciseClick(Exercise item) {
        UUID eId = item.getID();
        FragmentManager fm = getSupportFragmentManager();
        // Uses the same dialog tag as MaxExerciseActivity uses for this dialog.
        ExercisrDetailDialogFragment.newInstance(eId).show(fm, DIALOG_DETAIL_EXERCISE);
    }

    /*******************************PART DATA***********************************************************/
    @Override
    public void onPartListItemClick(int partID) {
        // For example, part 2 becomes 102; mTABb is left as it is, so the body-data half keeps its
        // current mode.
        mTABa = partID + SAME_ZONE;
        // The transaction goes on the back stack, so Back returns to the list of parts.
        setFragment(mTABa, mTABb, true);
    }

    @Override
    public void onNameListItemClick(SameExercises sameExercises) {
        //获取相应的项
        Intent nameIntent = new Intent(this, MaxExerciseActivity.class);
        // Subtracts SAME_ZONE again to recover the part index: mTABa 102 gives part 2. This holds
        // only after onPartListItemClick has set mTABa.
        nameIntent.putExtra(MaxExerciseActivity.FROM_PART_ID, mTABa - SAME_ZONE);
        nameIntent.putExtra(MaxExerciseActivity.FROM_NAME_ID, sameExercises.getID());
        startActivity(nameIntent);
    }

    /*******************************BODY PART DATA***********************************************************/
    @Override
    public void onBodyPartListItemClick(int partId) {
        Intent i = new Intent(this, BodyDatasTrendActivity.class);
        // The body part id is passed under the same key that the all-records click uses for title
        // ids.
        i.putExtra(BodyDatasTrendActivity.FROM_ACCOUNT_ID, partId);
        startActivity(i);
    }

    /**********************导航图标点击回调方法*****************************************************************/
    @Override
    public void onNavigationIconClick() {
        // Lets the hosted fragment's own navigation icon open this activity's drawer.
        drawer.openDrawer(GravityCompat.START);
    }
}
