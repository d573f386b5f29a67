/*
 * Closing screen reached after answers are submitted: back presses are ignored, and its button
 * opens MainActivity.
 */
package com.fendatra.finalmos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);

        getSupportActionBar().hide();

    }

    /**
     * The empty override swallows the back key so the user cannot return to the finished exam.
     */
    @Override
    public void onBackPressed(){}

    public void openMainAc(View view) {
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
    }
}
