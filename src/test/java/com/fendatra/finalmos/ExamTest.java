/*
 * Drives the exam flow under Robolectric against the service that ServiceTest starts: sign-in,
 * welcome screen, the oath on InsertSwear, the question fetch, then Exam. The helpers chain in
 * that order, each building the next activity from the intent the previous one started. idleUntil
 * lets background calls finish before any assertion runs. The tests cover the oath, contestant
 * 101's six question ids, how answers are stored on confirm, the timer's colours and its
 * submission at zero, and what happens when the service is stopped or refuses.
 */
package com.fendatra.finalmos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendatra.finalmos.classes.MosQuestions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends ServiceTest {

    /** Welcome screen → oath screen, as the contestant of C_ID 101 reaches it. */
    private static InsertSwear oathScreen() throws Exception {
        // Contestant 101's national id and phone; welcome waits until progressParts is gone, so
        // the start button is tapped only after the parts are listed.
        WelcomActivity welcome = welcome("30605140100011", "01000000011");
        welcome.findViewById(R.id.startExam).performClick();
        // getNextStartedActivity removes the intent from the queue, so the welcome screen's start
        // intent can be consumed only once here.
        return Robolectric.buildActivity(InsertSwear.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    /** Ticks sureSwear and waits until the oath's answer shows btnStartTest. */
    private static InsertSwear sworn() throws Exception {
        InsertSwear swear = oathScreen();
        swear.findViewById(R.id.sureSwear).performClick();
        // The oath is sent in the background; idleUntil polls up to 500 times, 20 ms apart, so the
        // test fails after about ten seconds if the button never appears.
        idleUntil(() -> swear.findViewById(R.id.btnStartTest).getVisibility() == View.VISIBLE);
        return swear;
    }

    /** Takes the oath, fetches the questions and opens Exam with the intent that InsertSwear started. */
    private static Exam exam() throws Exception {
        InsertSwear swear = sworn();
        swear.findViewById(R.id.btnStartTest).performClick();
        // peek, not get, so that the intent stays queued for buildActivity on the next line.
        idleUntil(() -> shadowOf(swear).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Exam.class, shadowOf(swear).getNextStartedActivity()).setup().get();
    }

    /**
     * choice is 1-based: answer(exam, 2) clicks child index 1 of the radio group.
     */
    private static void answer(Exam exam, int choice) {
        ((RadioGroup) exam.findViewById(R.id.radioGroup)).getChildAt(choice - 1).performClick();
    }

    /** Taps btnEndExam and the end dialog's "sure" button. */
    private static void endAndConfirm(Exam exam) {
        // Ends through the confirmation dialog, whose positive button submits the answers.
        exam.findViewById(R.id.btnEndExam).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String startedBy(Exam exam) throws Exception {
        // Submission runs in the background, so this waits until it has started the next screen
        // before reading that screen's class name.
        idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);
        return shadowOf(exam).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void oathIsRecordedAndShowsTheStartButton() throws Exception {
        InsertSwear swear = sworn();
        assertTrue(text(swear, R.id.swearTxt).contains("أحمد محمود علي"));

        // Toast and the disabled checkbox show the oath was accepted once and cannot be ticked
        // again.
        assertEquals("تم القسم بنجاح", ShadowToast.getTextOfLatestToast());
        assertFalse(swear.findViewById(R.id.sureSwear).isEnabled());
        // A second sign-in by the same contestant after the oath is now refused with the toast
        // asserted next.
        signIn("30605140100011", "01000000011");
        assertEquals("يوجد مشكلة برجاء التواصل مع إدارة الدار لحل المشكلة.", ShadowToast.getTextOfLatestToast());

        // With the service stopped, a fresh InsertSwear built from the same intent gets the retry
        // toast and btnStartTest stays gone.
        service.stop();
        InsertSwear again = Robolectric.buildActivity(InsertSwear.class, swear.getIntent()).setup().get();
        again.findViewById(R.id.sureSwear).performClick();
        idleUntilAnswered();
        assertEquals("يوجد مشكلة برجاء المحاولة مرة أخرى", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.findViewById(R.id.btnStartTest).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static List<String> questionIds(Intent intent) {
        List<String> ids = new ArrayList<>();
        // Unchecked cast of the extra to a list of MosQuestions, mapped to ids in list order.
        for (MosQuestions question : (List<MosQuestions>) intent.getSerializableExtra("queList")) ids.add(question.getId());
        return ids;
    }

    @Test
    public void startTestOpensExamWithTheQuestionsOfTheChosenParts() throws Exception {
        Intent intent = exam().getIntent();

        assertEquals("101", intent.getStringExtra("C_ID"));
        // Exact list equality, so both the ids and their order are checked.
        assertEquals(List.of("701", "702", "703", "707", "708", "709"), questionIds(intent));
    }

    @Test
    public void startTestAgainFetchesAFreshListAndNothingWhenUnreachable() throws Exception {
        InsertSwear swear = sworn();
        // Two taps in a row each start Exam with six questions, so each tap fetches the list anew.
        for (int i = 0; i < 2; i++) {
            swear.findViewById(R.id.btnStartTest).performClick();
            idleUntil(() -> shadowOf(swear).peekNextStartedActivity() != null);
            assertEquals(6, questionIds(shadowOf(swear).getNextStartedActivity()).size());
        }
        // Once the service is down, the tap shows the internet toast and starts nothing, so no
        // earlier list is reused.
        service.stop();
        swear.findViewById(R.id.btnStartTest).performClick();
        idleUntilAnswered();
        assertEquals("تأكد من اتصالك بالانترنت", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(swear).getNextStartedActivity());
    }

    @Test
    public void answersAreKeptPerQuestionAndStoredOnConfirm() throws Exception {
        Exam exam = exam();
        assertEquals("السؤال 1 من الربع الأول", text(exam, R.id.txt_que));
        answer(exam, 2);
        // last_Que jumps straight to question 6 of 6.
        exam.findViewById(R.id.last_Que).performClick();
        assertEquals("السؤال رقم: 6", text(exam, R.id.txt_que_no));
        answer(exam, 4);
        // prev lands on question 5, which was never answered, so no button is checked (-1).
        exam.findViewById(R.id.prev).performClick();
        assertEquals(-1, ((RadioGroup) exam.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // Back on question 1, choice 2 is restored, and its button id equals its choice number.
        exam.findViewById(R.id.first_Que).performClick();
        assertEquals(2, ((RadioGroup) exam.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        endAndConfirm(exam);

        assertEquals(DoneActivity.class.getName(), startedBy(exam));
        // Unanswered questions are stored as "0" and answered ones as their 1-based choice: 701
        // got 2 and 709 (question 6) got 4.
        Map<String, String> stored = Map.of("701", "2", "702", "0", "703", "0", "707", "0", "708", "0", "709", "4");
        assertEquals(stored, service.answers.get("101"));
        // The keys must come back in question order, not just as a set.
        assertEquals(List.of("701", "702", "703", "707", "708", "709"), new ArrayList<>(service.answers.get("101").keySet()));
        // Idling past the 15-minute limit after a manual end must neither submit again nor change
        // what is stored.
        shadowOf(exam.getMainLooper()).idleFor(Duration.ofMinutes(16));
        idleUntilAnswered();
        assertNull(shadowOf(exam).getNextStartedActivity());
        assertEquals(stored, service.answers.get("101"));
        // A later sign-in is now told the answers are already recorded.
        signIn("30605140100011", "01000000011");
        assertEquals("تم تسجيل الإجابات بنجاح.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAnswersLeadBackToSignIn() throws Exception {
        Exam exam = exam();
        // With 101 removed from the service's contestants, the answers are refused and the app
        // returns to MainActivity.
        service.contestants.remove("101");
        endAndConfirm(exam);

        assertEquals(MainActivity.class.getName(), startedBy(exam));
    }

    @Test
    public void timerTurnsOrangeThenRedAndSubmitsAtZero() throws Exception {
        Exam exam = exam();
        answer(exam, 3);
        TextView countDown = exam.findViewById(R.id.txtView_CountDown);
        // After 601 of 900 seconds, 299 remain, shown as 04:59; the assertion only checks the
        // "04:5" prefix, and the colour is orange.
        shadowOf(exam.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertTrue(countDown.getText().toString().startsWith("04:5"));
        assertEquals(Color.rgb(255, 165, 0), countDown.getCurrentTextColor());
        // At 841 seconds, 59 remain and the text turns red.
        shadowOf(exam.getMainLooper()).idleFor(Duration.ofSeconds(240));
        assertEquals(Color.RED, countDown.getCurrentTextColor());
        // At 901 seconds the timer has passed zero and submits on its own: choice 3 for 701, and
        // "0" for unanswered 702.
        shadowOf(exam.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertEquals(DoneActivity.class.getName(), startedBy(exam));
        assertEquals("3", service.answers.get("101").get("701"));
        assertEquals("0", service.answers.get("101").get("702"));
    }

    @Test
    public void rotatedExamIsSubmittedOnceAtZero() throws Exception {
        Exam exam = exam();
        // recreate replays a configuration change such as rotation; at zero exactly one submission
        // must start, which the empty queue after the first read confirms.
        exam.recreate();
        shadowOf(exam.getMainLooper()).idleFor(Duration.ofMinutes(15));

        assertEquals(DoneActivity.class.getName(), startedBy(exam));
        idleUntilAnswered();
        assertNull(shadowOf(exam).getNextStartedActivity());
    }
}
