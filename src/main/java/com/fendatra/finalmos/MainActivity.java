/*
 * Runs the sign-in screen. A click validates both input fields, checks for an active network and
 * builds a query URL from the two values. It then runs SignInTask, which fetches the response off
 * the UI thread and hands it to parseMyJson. parseMyJson fills the shared fields users and
 * isFound, and onPostExecute reads them to decide between a message and opening WelcomActivity.
 * Because of that hand-off, onPostExecute must call parseMyJson before it reads either field.
 */
package com.fendatra.finalmos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatra.finalmos.classes.Login;
import com.fendatra.finalmos.webServiceClasses.RemoteHandler;
import com.fendatra.finalmos.webServiceClasses.WebServiceBaseLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private ConnectivityManager connectivityManager;
    private TextInputLayout textInputLayoutNatID, textInputLayoutTel;
    private Button btnSignIn;
    private String signInNatID = "", signInTel = "";
    private Login users;
    private boolean isFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Cached once and reused on every click to check connectivity.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        textInputLayoutNatID = findViewById(R.id.Mobile_Sign_In);
        textInputLayoutTel = findViewById(R.id.Password_Sign_In);
        btnSignIn = findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The non-short-circuit | runs both validators, so both empty fields show their
                // errors at once; with || an empty phone field would skip the national ID check.
                if (!validateLoginTel() | !validateLoginNatID()) {
                    return;
                }
                // getActiveNetworkInfo returns null when no network is active, so the null check
                // must come before isConnected.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The values are stored in fields only after validation passes, because
                    // getData reads them from there.
                    signInNatID = textInputLayoutNatID.getEditText().getText().toString();
                    signInTel = textInputLayoutTel.getEditText().getText().toString();
                    getData();
                } else
                    informUser("من فضلك تأكد من الاتصال بالانترنت");
            }
        });
    }

    private void informUser(String message) {
        Snackbar.make(findViewById(R.id.rootView), message, Snackbar.LENGTH_LONG).show();
    }

    private void getData() {
        // With national ID 123 and phone 010 this gives base +
        // "/Login_User?C_NationallD=123&C_Tel=010"; Uri.encode escapes characters such as spaces
        // or '&' so they cannot split the query.
        String url = WebServiceBaseLink.getWebServiceBaseLink() + "/Login_User?" + "C_NationallD=" + Uri.encode(signInNatID) + "&C_Tel=" + Uri.encode(signInTel);
        new SignInTask().execute(url);
    }

    /**
     * Returns false and sets an error on the field when it is empty; otherwise it clears any
     * earlier error and returns true.
     */
    public Boolean validateLoginNatID() {
        String val = textInputLayoutNatID.getEditText().getText().toString();

        if (val.isEmpty()) {
            textInputLayoutNatID.setError("من فضلك ادخل الرقم القومي");
            return false;
        } else {
            textInputLayoutNatID.setError(null);

            return true;
        }
    }

    /**
     * Same rule as validateLoginNatID, applied to the phone field.
     */
    public Boolean validateLoginTel() {
        String val = textInputLayoutTel.getEditText().getText().toString();

        if (val.isEmpty()) {
            textInputLayoutTel.setError("من فضلك رقم الهاتف");
            return false;
        } else {
            textInputLayoutTel.setError(null);

            return true;
        }

    }

    /**
     * A non-static inner class, so its callbacks can reach MainActivity's users and isFound fields
     * and call parseMyJson.
     */
    class SignInTask extends AsyncTask<String, String, String> {
        /**
         * Created with the task and tied to the activity that started it.
         */
        private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

        private SignInTask() {}

        @Override
        protected String doInBackground(String... param) {
            // Runs on a worker thread; param[0] is the URL passed to execute in getData, and the
            // raw response text goes to onPostExecute.
            return RemoteHandler.getStream(param[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("انتظر من فضلك");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread; parseMyJson must finish before isFound and users are read
            // below.
            dialog.dismiss();
            parseMyJson(result);
            // The checks run in this order: no record found; StartExam "True" with EndExam empty
            // or "False"; EndExam "True"; otherwise WelcomActivity opens. For example, StartExam
            // "False" with EndExam "False" reaches the last branch.
            if (!isFound)
                Toast.makeText(MainActivity.this, "عفوًا، من فضلك تأكد من صحة الرقم القومي ورقم الهاتف، في حال تعذر تسجيل الدخول "
                        + "يمكنكم التواصل مع إدارة الدار", Toast.LENGTH_LONG).show();
            else if (users.getStartExam().equals("True") && (users.getEndExam().equals("") || users.getEndExam().equals("False"))) {
                Toast.makeText(MainActivity.this, "يوجد مشكلة برجاء التواصل مع إدارة الدار لحل المشكلة.", Toast.LENGTH_LONG).show();
            } else if (users.getEndExam().equals("True"))
                Toast.makeText(MainActivity.this, "تم تسجيل الإجابات بنجاح.", Toast.LENGTH_LONG).show();
            else {
                // WelcomActivity reads these extras by their key names. Password, StartExam,
                // EndExam and Part1 to Part4 are not passed.
                Intent intent = new Intent(MainActivity.this, WelcomActivity.class);
                intent.putExtra("C_ID", users.getC_ID());
                intent.putExtra("C_Name", users.getC_Name());
                intent.putExtra("C_Address", users.getC_Address());
                intent.putExtra("C_DateOfBirth", users.getC_DateOfBirth());
                intent.putExtra("C_NationalID", users.getC_NationalID());
                intent.putExtra("C_Tel1", users.getC_Tel1());
                intent.putExtra("C_Tel2", users.getC_Tel2());
                intent.putExtra("Y_ID", users.getY_ID());
                intent.putExtra("CY_IsPay", users.getCY_IsPay());
                intent.putExtra("G_Start", users.getG_Start());
                intent.putExtra("G_End", users.getG_End());
                intent.putExtra("flag", users.getFlag());
                intent.putExtra("NoParts", users.getNoParts());
                startActivity(intent);
            }
        }
    }

    /**
     * Expects an object whose "logins" array holds entries with every key read below. getString
     * throws JSONException for a missing key, which stops parsing of all remaining entries.
     */
    private void parseMyJson(String json) {
        List<Login> competitorData = new ArrayList<>();
        // Reset first so a success from an earlier attempt cannot carry over into this one.
        isFound = false;
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("logins");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String c_ID = o.getString("C_ID");
                String c_Name = o.getString("C_Name");
                String c_Address = o.getString("C_Address");
                String C_DateOfBirth = o.getString("C_DateOfBirth");
                String C_NationalID = o.getString("C_NationalID");
                String C_Tel1 = o.getString("C_Tel1");
                String C_Tel2 = o.getString("C_Tel2");
                String Password = o.getString("Password");
                String Y_ID = o.getString("Y_ID");
                String CY_IsPay = o.getString("CY_IsPay");
                String EndExam = o.getString("EndExam");
                String G_Start = o.getString("G_Start");
                String G_End = o.getString("G_End");
                String Part1 = o.getString("Part1");
                String Part2 = o.getString("Part2");
                String Part3 = o.getString("Part3");
                String Part4 = o.getString("Part4");
                String StartExam = o.getString("StartExam");
                String flag = o.getString("flag");
                String numberOfParts = o.getString("NoParts");
                // users is overwritten on each pass, so when several entries arrive the last one
                // is the one used.
                users = new Login(c_ID, c_Name, c_Address, C_DateOfBirth,
                        C_NationalID, C_Tel1, C_Tel2, Password, Y_ID,
                        CY_IsPay, EndExam, G_Start, G_End, Part1, Part2, Part3, Part4,
                        StartExam, flag, numberOfParts);
                competitorData.add(users);
            }

            // Set only after the whole array parsed. An empty array leaves it false, which leads
            // to the not-found Toast.
            isFound = competitorData.size() != 0;
        } catch (JSONException e) {
            // Only logged; isFound stays false, so onPostExecute shows the not-found Toast.
            e.printStackTrace();
        } catch (Exception e) {
            // Shows the exception text in a Toast; isFound is still false, so the not-found Toast
            // follows as well.
            Toast.makeText(this, e.toString() + "تأكد من اتصالك بالانترنت من فضلك", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes a View so it fits the signature of a click handler declared in a layout; the same
     * holds for contact_us_show.
     */
    public void startTrialExam(View view) {
        startActivity(new Intent(this, TrialExam.class));
    }

    public void contact_us_show(View view) {
        startActivity(new Intent(this, Contact.class));
    }

    /**
     * Empty and without a super call, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
