/*
 * Shows a static disclaimer screen by inflating its layout, with no behavior beyond onCreate.
 */
package com.dallalor.FMO2020;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DisclaimerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimeractivity);
    }
}
