package com.wang.kahn.fitdiary.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wang.kahn.fitdiary.R;

/**
 * The app's name, version and what it does.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
