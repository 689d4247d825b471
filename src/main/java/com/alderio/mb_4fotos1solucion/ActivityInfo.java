/*
 * Shows the information screen from the activity_info layout, forcing the app-wide night mode off
 * before the superclass onCreate runs.
 */
package com.alderio.mb_4fotos1solucion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class ActivityInfo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_info);
    }
}
