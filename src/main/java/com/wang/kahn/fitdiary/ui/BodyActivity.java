package com.wang.kahn.fitdiary.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.models.BodyDataAllTab;

/**
 * Hosts BodyBaseDataFragment and BodyPartDataFragment on one screen; the fragments save the
 * store as they pause.
 */
public class BodyActivity extends AppCompatActivity
        implements BodyBaseDataFragment.OnFragmentInteractionListener,
        BodyPartDataFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    /**
     * Marks the store for a reload, so the main screen rebuilds with the new entries when it
     * resumes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BodyDataAllTab.get(this).setIsReload(true);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
