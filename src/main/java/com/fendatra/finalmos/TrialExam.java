/*
 * Runs a timed multiple-choice trial exam. onCreate starts the countdown, parses the embedded
 * question JSON into mosQuestionsList, and then wires the views. The shared index
 * trial_currentIndex selects which question trial_showQuestion displays; the four navigation
 * buttons move it and then redisplay. Each radio button's click handler records the pick for the
 * current index in trial_checkedAns, and trial_showQuestion reads that back to restore the
 * selection. The exam ends either through the timer's onFinish or through the confirmed end-exam
 * dialog, and both open DoneActivity.
 */
package com.fendatra.finalmos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrialExam extends AppCompatActivity {
    /**
     * 15 * 60 * 1000 = 900,000 ms, which is 15 minutes. The int product fits before it is widened
     * to long, and it is the starting value copied into trial_timeLeftInMillis.
     */
    public static final long COUNTDOWN_IN_MILLIS = 15 * 60 * 1000;

    /**
     * Zero-based index into both mosQuestionsList and the first dimension of trial_checkedAns. The
     * navigation handlers keep it within 0 to trial_noQues-1.
     */
    private int trial_currentIndex = 0;

    /**
     * Filled only by parseQueJSON, in the order of the JSON array, so list index i is question
     * number i+1 on screen.
     */
    private List<MosQuestions> mosQuestionsList;

    private int trial_noQues; // no of questions

    private TextView trial_textViewQue, trial_textViewQueTitle,
    trial_textViewQueNo, trial_textViewCountDown;

    private RadioGroup trial_radioGroup;

    private RadioButton trial_radioButton1, trial_radioButton2,
            trial_radioButton3, trial_radioButton4;
    private Button trial_btnEndExam;
    private Button trial_btnNextQue, trial_btnPrevQue, trial_btnFirstQue, trial_btnLastQue;
    private CountDownTimer trial_countDownTimer;
    private long trial_timeLeftInMillis;
    /**
     * Holds one row per question and one column per choice. A row holds at most a single 1. An
     * all-zero row, the state new int[][] starts with, means the question has no pick yet.
     */
    private int [][] trial_checkedAns; // a 2D-array to store the clicked radio buttons.

    /**
     * These values replace the buttons' layout ids in trial_fillVars. They are positive and
     * distinct, so none of them equals View.NO_ID.
     */
    private static final int RB1_ID = 1,RB2_ID = 2,RB3_ID = 3, RB4_ID = 4;

    /**
     * Holds data in the shape parseQueJSON reads: an object with a "questions" array whose
     * elements carry string fields id, que, sub and cho1 to cho4.
     */
    private String json = "{\"questions\":[{\"id\":\"2637\",\"que\":\"مِّنَّا عَذَابٌ أَلِيمٌ\",\"sub\":\"أكمل أول الآية التي تليها\",\"cho1\":\"قَالُوا رَبَّنَا يَعْلَمُ إِنَّا\",\"cho2\":\"قُلْ هُوَ الرَّحْمَٰنُ\",\"cho3\":\"قَالُوا طَائِرُكُم \",\"cho4\":\"ذَٰلِكَ بِأَنَّهُ كَانَت تَّأْتِيهِمْ\"},{\"id\":\"2638\",\"que\":\" وَاللَّهُ شَكُورٌ حَلِيمٌ\",\"sub\":\"أكمل أول الآية التي تليها\",\"cho1\":\"إِنَّمَا أَمْوَالُكُمْ وَأَوْلَادُكُمْ \",\"cho2\":\"عَالِمُ الْغَيْبِ وَالشَّهَادَةِ  \",\"cho3\":\"أَوْ يُوبِقْهُنَّ بِمَا كَسَبُوا\",\"cho4\":\"أَمْ يَقُولُونَ افْتَرَىٰ عَلَى اللَّهِ \"},{\"id\":\"2639\",\"que\":\"لَمِنْ عَزْمِ الْأُمُورِ\",\"sub\":\"أكمل أول الآية التي تليها\",\"cho1\":\"إِنَّمَا السَّبِيلُ عَلَى\",\"cho2\":\"وَمَن يُضْلِلِ اللَّه\",\"cho3\":\"فَهَلْ عَسَيْتُمْ إِن تَوَلَّيْتُمْ \",\"cho4\":\"ذَٰلِكَ بِأَنَّهُمْ قَالُوا لِلَّذِينَ كَرِهُوا \"},{\"id\":\"2640\",\"que\":\"وَأَعْمَىٰ أَبْصَارَهُمْ \",\"sub\":\"أكمل أول الآية التي تليها\",\"cho1\":\"أَفَلَا يَنظُرُونَ \",\"cho2\":\"أَفَلَا يَعْلَمُ \",\"cho3\":\"أَفَلَا يَتَدَبَّرُونَ \",\"cho4\":\"وَلِلَّهِ جُنُودُ \"},{\"id\":\"2642\",\"que\":\"أَفَلَمْ يَنظُرُوا \",\"sub\":\"أكمل الآية\",\"cho1\":\"كَيْفَ كَانَ \",\"cho2\":\"إِلَى الْإِبِلِ\",\"cho3\":\" إِلَى السَّمَاءِ\",\"cho4\":\"إِلَّا السَّاعَةَ \"},{\"id\":\"2644\",\"que\":\"أَمْ خُلِقُوا\",\"sub\":\"أكمل الآية\",\"cho1\":\"السَّمَاوَاتِ\",\"cho2\":\"الْمَلَائِكَةَ \",\"cho3\":\"مِنْ غَيْرِ\",\"cho4\":\"مِنَ الْأَرْضِ\"},{\"id\":\"2645\",\"que\":\" أَرَأَيْتُم مَّا تَدْعُونَ مِن دُونِ اللَّه\",\"sub\":\"أكمل الآية\",\"cho1\":\"إِنْ أَرَادَنِيَ\",\"cho2\":\"شُفَعَاءَ ۚ\",\"cho3\":\"أَرُونِي \",\"cho4\":\"لَمَّا جَاءَنِيَ\"},{\"id\":\"2646\",\"que\":\"نُهِيتُ \\n\",\"sub\":\"أكمل الآية\",\"cho1\":\"أَنْ أَقِيمُوا\",\"cho2\":\"أَنْ أَدُّوا\",\"cho3\":\"أَنْ أَعْبُدَ \",\"cho4\":\"وَأَنْ أَعْمَلَ\"},{\"id\":\"2627\",\"que\":\"ثُمَّ يَجْمَعُكُمْ\",\"sub\":\"اذكر اسم السورة\",\"cho1\":\"غافر\",\"cho2\":\"التغابن\",\"cho3\":\"الجاثية\",\"cho4\":\"نوح\"},{\"id\":\"2631\",\"que\":\"وَنَسِيَ \",\"sub\":\"اذكر اسم السورة\",\"cho1\":\"الزمر\",\"cho2\":\"الشورى\",\"cho3\":\"يس\",\"cho4\":\"الاحقاف\"},{\"id\":\"2632\",\"que\":\"وَجَعَلْنَا فِيهَا رَوَاسِيَ\",\"sub\":\"اذكر اسم السورة\",\"cho1\":\"فصلت\",\"cho2\":\"ق\",\"cho3\":\"المرسلات\",\"cho4\":\"الذاريات\"},{\"id\":\"2634\",\"que\":\"وَمِنْهَا تَأْكُلُونَ \",\"sub\":\"اذكر اسم السورة\",\"cho1\":\"يس\",\"cho2\":\"الصافات\",\"cho3\":\"غافر\",\"cho4\":\"الزمر\"},{\"id\":\"2635\",\"que\":\"وَمَا لِيَ \",\"sub\":\"اذكر اسم السورة\",\"cho1\":\"يس\",\"cho2\":\"غافر\",\"cho3\":\"الزمر\",\"cho4\":\"فصلت\"},{\"id\":\"2636\",\"que\":\"إِنَّ إِلَٰهَكُمْ\",\"sub\":\"اذكر اسم السورة\",\"cho1\":\"يس\",\"cho2\":\"الصافات\",\"cho3\":\"الزمر\",\"cho4\":\"غافر\"},{\"id\":\"2626\",\"que\":\"إِنَّ اللَّهَ يَعْلَمُ \",\"sub\":\"اذكر تذييلة هذا الجزء من الآية\",\"cho1\":\"إِنَّ اللَّهَ بَصِيرٌ بِالْعِبَادِ\",\"cho2\":\"وَاللَّهُ خَبِيرٌ بِمَا تَعْمَلُونَ\",\"cho3\":\"وَاللَّهُ بَصِيرٌ بِمَا تَعْمَلُونَ \",\"cho4\":\"وَاللَّهُ بِمَا تَعْمَلُونَ بَصِيرٌ \"},{\"id\":\"2628\",\"que\":\"مَا نَزَّلَ اللَّهُ\",\"sub\":\"اذكر تذييلة هذا الجزء من الآية\",\"cho1\":\"وَاللَّهُ يَعْلَمُ مُتَقَلَّبَكُمْ وَمَثْوَاكُمْ \",\"cho2\":\"وَاللَّهُ يَعْلَمُ إِسْرَارَهُمْ \",\"cho3\":\"وَاللَّهُ يَعْلَمُ أَعْمَالَكُمْ \",\"cho4\":\"فَأَحْبَطَ أَعْمَالَهُمْ\"},{\"id\":\"2629\",\"que\":\"رَحْمَةً مِّن رَّبِّكَ\",\"sub\":\"اذكر تذييلة هذا الجزء من الآية\",\"cho1\":\"وَذِكْرَىٰ لِأُولِي الْأَلْبَابِ \",\"cho2\":\"وَمَتَاعًا إِلَىٰ حِينٍ\",\"cho3\":\"إِنَّهُ هُوَ السَّمِيعُ الْعَلِيمُ \",\"cho4\":\"إِنَّهُ هُوَ السَّمِيعُ الْبَصِيرُ \"},{\"id\":\"2630\",\"que\":\"يَذْرَؤُكُمْ \",\"sub\":\"اذكر تذييلة هذا الجزء من الآية\",\"cho1\":\" إِنَّهُ هُوَ السَّمِيعُ الْبَصِيرُ \",\"cho2\":\" إِنَّ اللَّهَ هُوَ السَّمِيعُ الْبَصِيرُ \",\"cho3\":\"وَهُوَ السَّمِيعُ الْبَصِيرُ\",\"cho4\":\"إِنَّ اللَّهَ سَمِيعٌ بَصِيرٌ\"},{\"id\":\"1715\",\"que\":\"إِلَّا عِبَادَ اللَّهِ الْمُخْلَصِينَ \",\"sub\":\"كم عدد تكرار هذه الكلمة في القرآن الكريم\",\"cho1\":\"مرتين\",\"cho2\":\"ثلاث مرات\",\"cho3\":\"أربع مرات\",\"cho4\":\"خمس مرات\"},{\"id\":\"1723\",\"que\":\"يُطَافُ عَلَيْهِم\",\"sub\":\"كم عدد تكرار هذه الكلمة في القرآن الكريم\",\"cho1\":\"مرتين\",\"cho2\":\"ثلاث مرات\",\"cho3\":\"أربع مرات\",\"cho4\":\"خمس مرات\"},{\"id\":\"1724\",\"que\":\"مِّن مَّعِينٍ\",\"sub\":\"كم عدد تكرار هذه الكلمة في القرآن الكريم\",\"cho1\":\"مرة واحدة\",\"cho2\":\"مرتين\",\"cho3\":\"ثلاث مرات\",\"cho4\":\"أربع مرات\"},{\"id\":\"1738\",\"que\":\"كَأَنَّهُنَّ \",\"sub\":\"كم عدد تكرار هذه الكلمة في القرآن الكريم\",\"cho1\":\"مرة واحدة\",\"cho2\":\"مرتين\",\"cho3\":\"ثلاث مرات\",\"cho4\":\"أربع مرات\"},{\"id\":\"1744\",\"que\":\"لَمِنَ الْمُرْسَلِينَ\",\"sub\":\"كم عدد تكرار هذه الكلمة في القرآن الكريم\",\"cho1\":\"مرتين\",\"cho2\":\"ثلاث مرات\",\"cho3\":\"أربع مرات\",\"cho4\":\"خمس مرات\"},{\"id\":\"1745\",\"que\":\"سَوَاءِ الْجَحِيمِ \",\"sub\":\"كم عدد تكرار هذه الكلمة في القرآن الكريم\",\"cho1\":\"مرة واحدة\",\"cho2\":\"مرتين\",\"cho3\":\"ثلاث مرات\",\"cho4\":\"أربع مرات\"},{\"id\":\"2641\",\"que\":\"وَلِلَّهِ جُنُودُ السَّمَاوَاتِ وَالْأَرْضِ\",\"sub\":\"كم عدد تكرار هذه الكلمة في القرآن الكريم\",\"cho1\":\"مرة واحدة\",\"cho2\":\"مرتين\",\"cho3\":\"ثلاث مرات\",\"cho4\":\"أربع مرات\"}]}";

    private Boolean isFound = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_exam);
        getSupportActionBar().hide();

        mosQuestionsList = new ArrayList<>();
        trial_textViewCountDown = findViewById(R.id.trial_txtView_CountDown);
        trial_timeLeftInMillis = COUNTDOWN_IN_MILLIS;
        // CountDownTimer posts its callbacks to this thread's looper, so the first onTick runs
        // only after onCreate returns. The countdown view is looked up just before because onTick
        // writes to it.
        trial_startCountDown();
        // Parsing must run before trial_fillVars, which sizes the answer array and shows question
        // 0 from the parsed list. trial_showQuestion needs at least one question, or get(0) throws.
        parseQueJSON(json);
        trial_fillVars();
    }
    /**
     * To disable back button
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks and onFinish so they don't update views or start DoneActivity for an
        // activity that is already destroyed.
        trial_countDownTimer.cancel();
    }

    /**
     * this function is to initialize the values (views, listeners and the answers array).
     */
    private void trial_fillVars(){
        // This count bounds every navigation handler and sets the row count of trial_checkedAns.
        trial_noQues = mosQuestionsList.size(); //get the number of questions
        trial_checkedAns = new int[trial_noQues][4]; // number of questions , 4 clicks.
        trial_textViewQue = findViewById(R.id.trial_txt_que);
        trial_textViewQueTitle = findViewById(R.id.trial_txt_que_title);
        trial_textViewQueNo = findViewById(R.id.trial_txt_que_no);
        trial_radioGroup = findViewById(R.id.trial_radioGroup);
        trial_radioButton1 = findViewById(R.id.trial_radioFirst);
        trial_radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener rewrites the whole row so exactly one column is 1. For example,
                // clicking the second button on question 3 sets row 2 to {0,1,0,0}, replacing any
                // earlier pick.
                trial_checkedAns[trial_currentIndex][0] = 1;
                trial_checkedAns[trial_currentIndex][1] = 0;
                trial_checkedAns[trial_currentIndex][2] = 0;
                trial_checkedAns[trial_currentIndex][3] = 0;
            }
        });

        trial_radioButton2 = findViewById(R.id.trial_radioSecond);
        trial_radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trial_checkedAns[trial_currentIndex][0] = 0;
                trial_checkedAns[trial_currentIndex][1] = 1;
                trial_checkedAns[trial_currentIndex][2] = 0;
                trial_checkedAns[trial_currentIndex][3] = 0;
            }
        });
        trial_radioButton3 = findViewById(R.id.trial_radioThird);
        trial_radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trial_checkedAns[trial_currentIndex][0] = 0;
                trial_checkedAns[trial_currentIndex][1] = 0;
                trial_checkedAns[trial_currentIndex][2] = 1;
                trial_checkedAns[trial_currentIndex][3] = 0;
            }
        });

        trial_radioButton4 = findViewById(R.id.trial_radioFourth);
        trial_radioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trial_checkedAns[trial_currentIndex][0] = 0;
                trial_checkedAns[trial_currentIndex][1] = 0;
                trial_checkedAns[trial_currentIndex][2] = 0;
                trial_checkedAns[trial_currentIndex][3] = 1;
            }
        });

        // set id
        trial_radioButton1.setId(RB1_ID);
        // The listeners above were attached by reference, so changing the ids afterwards does not
        // detach them. findViewById with the layout ids would no longer find these buttons.
        trial_radioButton2.setId(RB2_ID);
        trial_radioButton3.setId(RB3_ID);
        trial_radioButton4.setId(RB4_ID);
        trial_btnLastQue = findViewById(R.id.trial_last_Que);
        trial_btnLastQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // if it's the end do nothing
                if(trial_currentIndex == trial_noQues-1)
                    return;
                // trial_showQuestion only ever checks a button and never unchecks one. Clearing first
                // keeps the previous question's selection from showing on an unanswered question.
                // clearCheck does not fire the buttons' click listeners, so stored answers in
                // trial_checkedAns are kept.
                trial_radioGroup.clearCheck();
                // Jumps straight to the last index, for example 24 when the list holds 25
                // questions.
                trial_currentIndex = trial_noQues -1;
                trial_showQuestion();
            }
        });
        trial_btnNextQue = findViewById(R.id.trial_next);
        trial_btnNextQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // if it's the end do nothing
                if(trial_currentIndex == trial_noQues-1)
                    return;
                trial_radioGroup.clearCheck();
                // After the early return this always holds, so the index rises by exactly one, for
                // example from 3 to 4. trial_showQuestion then restores any stored pick for the
                // new index.
                if(trial_currentIndex < trial_noQues-1) {
                    ++trial_currentIndex;
                    trial_showQuestion();
                }
            }
        });
        trial_btnPrevQue = findViewById(R.id.trial_prev);
        trial_btnPrevQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trial_currentIndex == 0)
                    return;
                // Cleared for the same reason as in the last-question handler. Without it, the
                // previous question's button would stay checked on a question with an all-zero
                // row.
                trial_radioGroup.clearCheck();
                if(trial_currentIndex > 0 ) {
                    // Steps back one, for example from 4 to 3. The early return already stopped
                    // this at index 0.
                    --trial_currentIndex;
                    trial_showQuestion();
                }
            }
        });
        trial_btnFirstQue = findViewById(R.id.trial_first_Que);
        trial_btnFirstQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trial_currentIndex == 0)
                    return;
                trial_radioGroup.clearCheck();
                // Resets to the first question. The early return skips the redraw when it is
                // already shown.
                trial_currentIndex = 0;
                trial_showQuestion();
            }
        });
        trial_btnEndExam = findViewById(R.id.trial_btnEndExam);
        trial_showQuestion();
    }

    /**
     * this function is to update the text views and radio buttons (checked buttons)
     * for the current question.
     */
    private void trial_showQuestion(){
        // The shown number is 1-based, so index 0 displays as 1 after the fixed label.
        trial_textViewQueNo.setText("السؤال رقم: "+(trial_currentIndex+1));
        trial_textViewQue.setText(mosQuestionsList.get(trial_currentIndex).getQue());
        trial_textViewQueTitle.setText(mosQuestionsList.get(trial_currentIndex).getSub());
        trial_radioButton1.setText(mosQuestionsList.get(trial_currentIndex).getCho1());
        trial_radioButton2.setText(mosQuestionsList.get(trial_currentIndex).getCho2());
        trial_radioButton3.setText(mosQuestionsList.get(trial_currentIndex).getCho3());
        trial_radioButton4.setText(mosQuestionsList.get(trial_currentIndex).getCho4());

        // Checks at most one button: the first column holding 1. setChecked does not fire the
        // click listeners, so restoring a pick leaves trial_checkedAns unchanged. An all-zero row
        // checks nothing, which relies on the caller's clearCheck to leave the group empty.
        if(trial_checkedAns[trial_currentIndex][0] == 1)
            trial_radioButton1.setChecked(true);
        else if(trial_checkedAns[trial_currentIndex][1] == 1)
            trial_radioButton2.setChecked(true);
        else if(trial_checkedAns[trial_currentIndex][2] == 1)
            trial_radioButton3.setChecked(true);
        else if(trial_checkedAns[trial_currentIndex][3] == 1)
            trial_radioButton4.setChecked(true);

    }
    /**
     * this function is used to run the timer and show its value.
     */
    private void trial_startCountDown(){

        // Ticks every 1000 ms, starting from trial_timeLeftInMillis. onTick stores the remaining
        // time in that field, and trial_updateCountDownText reads it from there.
        trial_countDownTimer = new CountDownTimer(trial_timeLeftInMillis , 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                trial_timeLeftInMillis = millisUntilFinished;
                trial_updateCountDownText();
            }

            @Override
            public void onFinish() {
                // On expiry shows a fixed short message and opens DoneActivity. This path runs
                // only if cancel was not called first, by onDestroy or by the dialog's positive
                // button.
                Toast.makeText(TrialExam.this, "انتهى وقت الامتحان", Toast.LENGTH_SHORT).show();
                // end Exam
                startActivity(new Intent(TrialExam.this,DoneActivity.class));
            }
        }.start();
    }

    /**
     *  this function is to update the countdown text view
     *  and its color when little time is left.
     */
    private void trial_updateCountDownText() {
        // Integer division truncates, so the display rounds down. For example, 754,300 ms gives
        // 754 s, which is 12 minutes and 34 seconds, shown as "12:34".
        int minutes = (int) (trial_timeLeftInMillis / 1000) / 60;
        int seconds = (int) (trial_timeLeftInMillis / 1000) % 60;
        String timeLeftFormated = String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);
        trial_textViewCountDown.setText(timeLeftFormated);
        // Red below one minute, orange below five. Above five minutes the color is never set, so
        // the layout's color stays. Because the time only falls, the color never needs resetting.
        if(trial_timeLeftInMillis < 60_000){
            trial_textViewCountDown.setTextColor(Color.RED);
        }else if(trial_timeLeftInMillis < 300_000){
            trial_textViewCountDown.setTextColor(Color.rgb(255,165,0));
        }
    }

    /**
     * this function is to parse the json string and convert it to objects.
     * @param j the json string holding the questions
     */
    private void parseQueJSON(String j) {
        try{
            // A malformed string or a missing key throws JSONException, which the first catch only
            // logs. mosQuestionsList then keeps the questions added before the failure; if the
            // third object lacked "sub", it would hold two.
            JSONObject jsonObject = new JSONObject(j);
            JSONArray jsonArray = jsonObject.getJSONArray("questions");
            int n = jsonArray.length();
            for(int i=0; i<n; i++){
                JSONObject mosJsonObject = jsonArray.getJSONObject(i);
                // getString throws when a key is absent. Fields that are not strings are returned
                // as their text form.
                String id = mosJsonObject.getString("id");
                String que = mosJsonObject.getString("que");
                String sub = mosJsonObject.getString("sub");
                String cho1 = mosJsonObject.getString("cho1");
                String cho2 = mosJsonObject.getString("cho2");
                String cho3 = mosJsonObject.getString("cho3");
                String cho4 = mosJsonObject.getString("cho4");
                // Questions are appended in array order, and each one's index in the list becomes
                // its position in the exam.
                mosQuestionsList.add(new MosQuestions(id,que,sub,cho1,cho2,cho3,cho4));
                if(mosQuestionsList.size() != 0)
                    isFound = true;
                else
                    isFound = false;
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        catch(Exception e) {
            // Any other exception shows a long toast with a fixed message, and the list again
            // keeps what was added so far.
            Toast.makeText(this, "تأكد من اتصالك بالانترنت من فضلك", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Public, void and taking a single View: the signature Android requires for a method named in
     * a layout's android:onClick attribute.
     */
    public void trial_endExam(View view) {
        trial_showEndExamDialog();
    }

    private void trial_showEndExamDialog() {
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        // The dialog body comes from the insert_sure layout. A null root means it is inflated
        // without parent layout parameters.
        builder.setView(getLayoutInflater().inflate(R.layout.insert_sure,null));
        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The no-op listener makes the builder create a positive button, so getButton after show()
        // returns a button and not null. The listener set on that button replaces the dialog's own
        // handler, which would otherwise dismiss the dialog automatically.
        builder.setPositiveButton("متأكد", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // show() must come before getButton, because the dialog's buttons are only created once it
        // is shown.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // the positive button ends the exam and opens the done screen.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before leaving stops onFinish from starting DoneActivity a second
                // time later.
                trial_countDownTimer.cancel();
                startActivity(new Intent(TrialExam.this,DoneActivity.class));
                // Needed because the replacement listener no longer dismisses the dialog
                // automatically. alertDialog is effectively final, which lets the anonymous
                // listener capture it.
                alertDialog.dismiss();
            }
        });
    }
}
