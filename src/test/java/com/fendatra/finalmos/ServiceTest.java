package com.fendatra.finalmos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import compservice.CompService;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the Comp_Service.asmx stand-in for each test, points the JVM's HTTPS proxy at it and trusts its key. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    protected CompService service;

    @Before
    public void startService() throws Exception {
        service = new CompService(Path.of("stubs/service/compservice/contest-data.tsv"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(service.start(0)));
        HttpsURLConnection.setDefaultSSLSocketFactory(service.tls().getSocketFactory());
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    /** Idles the main looper while the app's background work runs, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the app's "please wait" dialog is gone again. */
    static void idleUntilAnswered() throws InterruptedException {
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        View field = root.findViewById(id);
        ((TextView) (field instanceof TextInputLayout ? ((TextInputLayout) field).getEditText() : field)).setText(text);
    }

    /** Signs in on MainActivity as a contestant does and waits for the service's answer. */
    static MainActivity signIn(String nationalId, String tel) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main.getWindow().getDecorView(), R.id.Mobile_Sign_In, nationalId);
        type(main.getWindow().getDecorView(), R.id.Password_Sign_In, tel);
        main.findViewById(R.id.btn_sign_in).performClick();
        idleUntilAnswered();
        return main;
    }

    /** Signs in and opens WelcomActivity with the intent that MainActivity started, once its parts are listed. */
    static WelcomActivity welcome(String nationalId, String tel) throws InterruptedException {
        return welcome(shadowOf(signIn(nationalId, tel)).getNextStartedActivity());
    }

    /** Opens WelcomActivity with the app's intent and waits until its parts are listed. */
    static WelcomActivity welcome(Intent intent) throws InterruptedException {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class, intent).setup().get();
        idleUntil(() -> welcome.findViewById(R.id.progressParts).getVisibility() == View.GONE);
        return welcome;
    }

    /** The text of a view in a row of the welcome screen's parts list, once the list is laid out. */
    static String partsRow(WelcomActivity welcome, int row, int id) {
        RecyclerView parts = welcome.findViewById(R.id.parts_recycler);
        parts.measure(0, 0);
        parts.layout(0, 0, 1000, 1000);
        return ((TextView) parts.getChildAt(row).findViewById(id)).getText().toString();
    }
}
