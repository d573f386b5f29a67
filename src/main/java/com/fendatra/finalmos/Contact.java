/*
 * Contact screen whose public View handlers each fire an implicit Intent with a fixed target: the
 * dialer with a preset number, an email chooser with a preset recipient, or a browser on one of
 * two fixed web pages. The action bar is hidden when the screen is created.
 */
package com.fendatra.finalmos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Contact extends AppCompatActivity {


    /**
     * Request code passed with the CALL_PHONE permission request in callMob.
     */
    private static final int REQUEST_PHONE_CALL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        getSupportActionBar().hide();
    }

    public void callMob(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:+20 100 000 0000"));

        // Without CALL_PHONE granted, this tap only asks for the permission and starts nothing;
        // the dial intent built above is started only on a tap made after the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PHONE_CALL);

        } else {
            startActivity(intent);
        }

    }

    public void email(View view) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@academy.example"});
        // The message/rfc822 type narrows the chooser to apps that handle email.
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, "اختر بريد الكتروني"));


    }

    public void darWeb(View view) {
        String url = "http://www.academy.example";
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        i.setData(uri);
        startActivity(i);
    }

    public void simWeb(View view) {
        String url = "http://academy.example/sim/Home.aspx";
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        i.setData(uri);
        startActivity(i);
    }

}
