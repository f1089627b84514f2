/*
 * Hosts a toolbar, a two-tab TabLayout and a ViewPager. The ViewPager's two pages come from the
 * tab codes given to NewInstance: the first page is an exercise list and the second a body-data
 * list. TabLayout and ViewPager are linked in both directions, so swiping and tapping stay in
 * step. Two floating buttons start BodyActivity or ExerciseActivity. The toolbar's navigation icon
 * is forwarded to the host, which onAttach requires to implement OnNavigationIconClickListener.
 */
package com.wang.kahn.fitdiary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.wang.kahn.fitdiary.R;

public class DataShowFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String A_TAB = "a_tab";
	private static final String B_TAB = "b_tab";
	
	/**
	 * Tab codes: values below SAME_ZONE choose a fixed list, values from 100 to 999 mean an
	 * exercise name list for part (code − 100), and 1000 or more falls back to the list of all
	 * exercises.
	 */
	private static final int ALL_EXERCISE_LIST = 10;
	private static final int PART_EXERCISE_LIST = 20;
	private static final int ALL_BODY_DATA_LIST = 11;
	private static final int PART_BODY_DATA_LIST = 21;
	private static final int SAME_ZONE = 100;
	private static final int NAME_ZONE = SAME_ZONE * 10;
	
	/**
	 * The page indices match the order in which onCreateView adds the tabs: exercise record first,
	 * body data second.
	 */
	public static final int DEFAULT_NUM_PAGES = 2;
	public static final int INDEX_EXERCISE_RECORD_FRAGMENT = 0;
	public static final int INDEX_BODY_DATA_FRAGMENT = 1;
	
	private int mTabA;
	private int mTabB;
	
	private Fragment mParam1;
	private Fragment mParam2;
	
	private OnNavigationIconClickListener mListener;
	
	private FloatingActionsMenu floatingActionsMenu;
	private ViewPager mViewPager;
	
	public DataShowFragment() {
		// Required empty public constructor
	}

	/**
	 * The codes are kept in the arguments bundle, so they survive recreation and are read back in
	 * onCreate.
	 */
	public static DataShowFragment NewInstance(int aTab, int bTab) {
		DataShowFragment fragment = new DataShowFragment();
		Bundle args = new Bundle();
		args.putInt(A_TAB, aTab);
		args.putInt(B_TAB, bTab);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both codes stay 0, which selects the defaults: all exercises and all
		// body data.
		if (getArguments() != null) {
			mTabA = getArguments().getInt(A_TAB);
			mTabB = getArguments().getInt(B_TAB);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_data_show, container, false);
		
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mListener is assigned in onAttach, before any view exists, so it is set when the
				// icon is clicked.
				mListener.onNavigationIconClick();
			}
		});
		
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText(R.string.title_exercise_record));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.title_body_data));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		
		floatingActionsMenu = (FloatingActionsMenu) view.findViewById(R.id.fab_menu);

		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// The pages are nested inside this fragment, so the adapter uses the child fragment
		// manager.
		FitAccountsViewPagerAdapter mPagerAdapter = new 
				FitAccountsViewPagerAdapter(getChildFragmentManager());
		
		Fragment fragmentA;
		Fragment fragmentB;
		
		// For example, 20 gives ExercisePartFragment, 103 gives the name list for part 3, and 1000
		// falls back to all exercises.
		if (mTabA < SAME_ZONE) {
			switch (mTabA) {
			case ALL_EXERCISE_LIST:
				fragmentA = new AllExercisesListFragment();
				break;
			case PART_EXERCISE_LIST:
				fragmentA = new ExercisePartFragment();
				break;
			default:
				fragmentA = new AllExercisesListFragment();
			}
		} else if (mTabA >= SAME_ZONE && mTabA < NAME_ZONE) {
			int partID = mTabA - SAME_ZONE;
			fragmentA = ExerciseNameListFragment.newInstance(partID);
		} else {
			fragmentA = new AllExercisesListFragment();
		}
		
		// Codes other than 11 and 21 fall back to the list of all body data.
		switch (mTabB) {
		case ALL_BODY_DATA_LIST:
			fragmentB = new AllBodyDatasListFragment();
			break;
		case PART_BODY_DATA_LIST:
			fragmentB = new BodyPartListFragment();
			break;
		default:
			fragmentB = new AllBodyDatasListFragment();
		}
		
		// Both page fragments are created anew on every onCreateView, and the adapter hands back
		// these instances.
		mPagerAdapter.setItem(fragmentA, fragmentB);
		mViewPager.setAdapter(mPagerAdapter);
		// Paging updates the selected tab, and the tab listener below moves the pager, which keeps
		// the two in step.
		mViewPager.addOnPageChangeListener(
				new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mViewPager.setCurrentItem(tab.getPosition());
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		
		FloatingActionButton fabBody = (FloatingActionButton)
				view.findViewById(R.id.fab_body_data);
		fabBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), BodyActivity.class);
				startActivity(i);
			}
		});
		FloatingActionButton fabExercise = (FloatingActionButton)
				view.findViewById(R.id.fab_exercise_record);
		fabExercise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), ExerciseActivity.class);
				startActivity(i);
			}
		});

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Collapses the menu, so that it is not left open on return from an activity that one of
		// its buttons started.
		if (floatingActionsMenu.isExpanded()) {
			floatingActionsMenu.collapseImmediately();
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnNavigationIconClickListener) {
			mListener = (OnNavigationIconClickListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnListFragmentInteractionListener");
		}
	}
	
	/**
	 * Serves two fixed fragment instances set through setItem. Any position other than the
	 * body-data index gets the first fragment.
	 */
	private class FitAccountsViewPagerAdapter extends FragmentPagerAdapter {
		private Fragment mFragment1;
		private Fragment mFragment2;

		public FitAccountsViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setItem(Fragment fragment1, Fragment fragment2) {
			mFragment1 = fragment1;
			mFragment2 = fragment2;
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case INDEX_BODY_DATA_FRAGMENT:
				fragment = mFragment2;
				break;
			case INDEX_EXERCISE_RECORD_FRAGMENT:
				fragment = mFragment1;
				break;
			default:
				fragment = mFragment1;
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
		}
		
		/**
		 * Position 1 is titled body data; every other position is titled exercise record.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String title;
			switch (position) {
			case INDEX_BODY_DATA_FRAGMENT:
				title = getString(R.string.title_body_data);
				break;
			default:
				title = getString(R.string.title_exercise_record);
				break;
			}
			return title;
		}
		
		@Override
		public int getCount() {
			return DEFAULT_NUM_PAGES;
		}
	}
	
	public interface OnNavigationIconClickListener {
		void onNavigationIconClick();
	}
}
