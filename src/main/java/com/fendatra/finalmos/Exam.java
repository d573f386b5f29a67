/*
 * Runs a timed multiple-choice exam over a question list passed in the launching Intent, showing
 * one question at a time with four radio choices and first, previous, next and last buttons. Each
 * choice is stored per question twice, as a string token in choN and as a one-hot row in
 * checkedAns, and showQuestion redraws the texts and restores the saved choice for currentIndex. A
 * 15-minute CountDownTimer redraws the clock every second. When the timer ends, or the user
 * confirms the end dialog, the tokens are joined into choNu and InsertAnsTask sends them to a web
 * service in the background, then opens DoneActivity or MainActivity depending on the result.
 */
package com.fendatra.finalmos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fendatra.finalmos.classes.MosQuestions;
import com.fendatra.finalmos.webServiceClasses.CallWebServiceInsertAns;
import com.fendatra.finalmos.webServiceClasses.ConnectionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Exam extends AppCompatActivity {

    private TextView textViewQue;
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private Button btnLastQue;
    private Button btnNextQue;
    private Button btnPrevQue;
    private Button btnFirstQue;
    private Button btnEndExam;


    private List<MosQuestions> myList;


    private static final int RB1_ID = 1;
    private static final int RB2_ID = 2;
    private static final int RB3_ID = 3;
    private static final int RB4_ID = 4;


    /**
     * One row per question, one-hot over the four choices. All zeros means unanswered. showQuestion
     * restores the checked button from this.
     */
    private int[][] checkedAns;
    /**
     * Index into myList of the question on screen; the navigation handlers keep it within 0 to
     * noQues - 1.
     */
    private int currentIndex = 0;
    private int noQues;
    /**
     * Per-question answer token, "0Q" when unanswered, otherwise the chosen button number plus
     * "Q", such as "3Q".
     */
    private String[] choN;

    private TextView textViewQueNo;
    /**
     * Each question ID followed by "Q", in list order; for IDs 5 and 9 this becomes "5Q9Q".
     */
    private String QIDs = "";
    /**
     * Built only at submission by joining choN in order; answers 2, none and 4 give "2Q0Q4Q".
     */
    private String choNu = "";

    private TextView textViewQueTitle;
    private String C_ID = "";


    private CountDownTimer countDownTimer;
    /**
     * 900000 ms is 15 minutes, the full exam time.
     */
    public static final long COUNTDOWN_IN_MILLIS = 900000;

    /**
     * Starts at the full time and is updated on each tick so the clock text can be derived from
     * it.
     */
    private long timeLeftInMillis;
    private TextView textViewCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        getSupportActionBar().hide();

        textViewCountDown = findViewById(R.id.txtView_CountDown);
        timeLeftInMillis = COUNTDOWN_IN_MILLIS;
        // The timer starts before fillVars, but its callbacks run later on the main thread, after
        // onCreate has set up the list and views they use.
        startCountDown();
        fillVars();

    }

    @SuppressWarnings("unchecked")
    private void fillVars() {

        Intent i = getIntent();
        // Expects a non-empty list, because showQuestion reads index 0 at the end of this method.
        myList = (ArrayList<MosQuestions>) i.getSerializableExtra("queList");
        noQues = myList.size();


        for (MosQuestions question : myList) {
            QIDs = QIDs + question.getId() + "Q";
        }
        C_ID = i.getStringExtra("C_ID");

        choN = new String[noQues];
        Arrays.fill(choN, "0Q");
        checkedAns = new int[noQues][4];


        textViewQue = findViewById(R.id.txt_que);
        textViewQueTitle = findViewById(R.id.txt_que_title);


        textViewQueNo = findViewById(R.id.txt_que_no);

        radioGroup = findViewById(R.id.radioGroup);
        radioButton1 = findViewById(R.id.radioFirst);
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio listener writes the token and the one-hot row for the current
                // question only; setChecked in showQuestion does not fire these click listeners,
                // so restoring a choice leaves the stored answer unchanged.
                choN[currentIndex] = RB1_ID + "Q";
                checkedAns[currentIndex][0] = 1;
                checkedAns[currentIndex][1] = 0;
                checkedAns[currentIndex][2] = 0;
                checkedAns[currentIndex][3] = 0;
            }
        });

        radioButton2 = findViewById(R.id.radioSecond);
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choN[currentIndex] = RB2_ID + "Q";
                checkedAns[currentIndex][0] = 0;
                checkedAns[currentIndex][1] = 1;
                checkedAns[currentIndex][2] = 0;
                checkedAns[currentIndex][3] = 0;
            }
        });

        radioButton3 = findViewById(R.id.radioThird);
        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choN[currentIndex] = RB3_ID + "Q";
                checkedAns[currentIndex][0] = 0;
                checkedAns[currentIndex][1] = 0;
                checkedAns[currentIndex][2] = 1;
                checkedAns[currentIndex][3] = 0;
            }
        });

        radioButton4 = findViewById(R.id.radioFourth);
        radioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choN[currentIndex] = RB4_ID + "Q";
                checkedAns[currentIndex][0] = 0;
                checkedAns[currentIndex][1] = 0;
                checkedAns[currentIndex][2] = 0;
                checkedAns[currentIndex][3] = 1;
            }
        });

        // The buttons take the ids 1 to 4, the same numbers the RB constants put into the answer
        // tokens.
        radioButton1.setId(RB1_ID);
        radioButton2.setId(RB2_ID);
        radioButton3.setId(RB3_ID);
        radioButton4.setId(RB4_ID);


        btnLastQue = findViewById(R.id.last_Que);
        btnLastQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex != noQues - 1) {
                    // Clear first so the old button does not stay checked when the new question
                    // has no saved answer. showQuestion re-checks a saved one.
                    radioGroup.clearCheck();

                    currentIndex = noQues - 1;

                    showQuestion();
                }
            }
        });

        btnNextQue = findViewById(R.id.next);
        btnNextQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the last question this does nothing; otherwise the check is cleared so an
                // unanswered next question shows no choice.
                if (currentIndex != noQues - 1) {
                    radioGroup.clearCheck();

                    if (currentIndex < noQues - 1) {
                        currentIndex++;
                        showQuestion();
                    }
                }
            }
        });

        btnPrevQue = findViewById(R.id.prev);
        btnPrevQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first question this does nothing, so currentIndex never goes below zero.
                if (currentIndex != 0) {
                    radioGroup.clearCheck();


                    if (currentIndex > 0) {
                        currentIndex--;
                        showQuestion();
                    }
                }
            }
        });

        btnFirstQue = findViewById(R.id.first_Que);
        btnFirstQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentIndex != 0) {
                    radioGroup.clearCheck();

                    currentIndex = 0;

                    showQuestion();
                }
            }
        });


        btnEndExam = findViewById(R.id.btnEndExam);


        showQuestion();
    }

    private void showQuestion() {
        // Display numbering is one-based, so index 0 shows as question 1.
        textViewQueNo.setText("السؤال رقم: " + (currentIndex + 1));

        textViewQue.setText(myList.get(currentIndex).getQue());
        textViewQueTitle.setText(myList.get(currentIndex).getSub());

        radioButton1.setText(myList.get(currentIndex).getCho1());
        radioButton2.setText(myList.get(currentIndex).getCho2());
        radioButton3.setText(myList.get(currentIndex).getCho3());
        radioButton4.setText(myList.get(currentIndex).getCho4());

        // At most one entry in a row is 1, so this chain checks a single button; an all-zero row
        // leaves the group as the caller cleared it.
        if (checkedAns[currentIndex][0] == 1) {
            radioButton1.setChecked(true);
        } else if (checkedAns[currentIndex][1] == 1) {
            radioButton2.setChecked(true);
        } else if (checkedAns[currentIndex][2] == 1) {
            radioButton3.setChecked(true);
        } else if (checkedAns[currentIndex][3] == 1) {
            radioButton4.setChecked(true);
        }


    }

    private void startCountDown() {
        // Ticks every 1000 ms from the remaining time, so the clock is redrawn once per second.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timeLeftInMillis = millisUntilFinished;
                updateCountDownText();

            }

            @Override
            public void onFinish() {
                Toast.makeText(Exam.this, "انتهى وقت الامتحان", Toast.LENGTH_SHORT).show();
                // On timeout, whatever answers exist are submitted as-is, with "0Q" for each
                // untouched question.
                for (int i = 0; i < noQues; i++) {
                    choNu = choNu + choN[i];
                }
                insert();
            }
        }.start();

    }

    @SuppressLint("DefaultLocale")
    private void updateCountDownText() {
        // The time is split into whole minutes and seconds, so 754321 ms gives 754 s, which shows
        // as "12:34".
        int minutes = (int) (timeLeftInMillis / 1000) / 60;
        int seconds = (int) (timeLeftInMillis / 1000) % 60;
        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

        textViewCountDown.setText(timeFormatted);

        // Below one minute the clock turns red, and below five minutes orange; as time only falls,
        // the colour never goes back.
        if (timeLeftInMillis < 60000) {
            textViewCountDown.setTextColor(Color.RED);
        } else if (timeLeftInMillis < 300000) {
            textViewCountDown.setTextColor(Color.rgb(255, 165, 0));
        }
    }


    private void insert() {


        new InsertAnsTask().execute();


    }

    public void endExam(View view) {
        showEndExamDialog();
    }

    private void showEndExamDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Exam.this);
        // The dialog body comes from the insert_sure layout; only the two buttons are set in code.
        final View customLayout = getLayoutInflater().inflate(R.layout.insert_sure, null);
        builder.setView(customLayout);

        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // An empty listener is still given so the dialog creates a positive button, which is
        // replaced after show().
        builder.setPositiveButton("متأكد", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        final AlertDialog dialog = builder.create();

        dialog.show();

        // getButton returns the button only once the dialog is shown; setting its own listener
        // replaces the dialog's auto-dismiss, so dismiss is called by hand.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is cancelled first so onFinish cannot build choNu and submit a second
                // time.
                countDownTimer.cancel();
                for (int i = 0; i < noQues; i++) {
                    choNu = choNu + choN[i];
                }
                insert();
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from submitting answers after the activity is gone.
        countDownTimer.cancel();
    }


    /**
     * Sends the answers off the main thread, with a non-cancellable progress dialog shown in front
     * until the call returns.
     */
    class InsertAnsTask extends AsyncTask<String, String, String> {
        private ProgressDialog dialog = new ProgressDialog(Exam.this);

        public InsertAnsTask() {}

        protected void onPreExecute() {
            super.onPreExecute();

            this.dialog.setMessage("انتظر من فضلك");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        protected String doInBackground(String... urls) {
            // The execute parameters are ignored; the question IDs, C_ID and the joined answers
            // all come from the activity's fields.
            new CallWebServiceInsertAns().insertAns(QIDs, C_ID, choNu);
            // The outcome is read from ConnectionResult's static fields after the call, not from
            // this call's return value.
            return ConnectionResult.ErrorMessage;
        }

        protected void onPostExecute(String feed) {
            super.onPostExecute(feed);
            this.dialog.dismiss();
            // Only ErrorID 24 is taken as success and leads to DoneActivity; any other value shows
            // an error toast and opens MainActivity.
            if (ConnectionResult.ErrorID == 24) {
                Toast.makeText(Exam.this, "تم تسجيل الإجابات بنجاح", Toast.LENGTH_LONG).show();
                startActivity(new Intent(Exam.this, DoneActivity.class));
            } else {
                Toast.makeText(Exam.this, "يوجد مشكلة برجاء حل المشكلة مع الإدارة في أسرع وقت ممكن", Toast.LENGTH_LONG).show();
                startActivity(new Intent(Exam.this, MainActivity.class));
            }
        }
    }

}
