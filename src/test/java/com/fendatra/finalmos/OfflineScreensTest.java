/*
 * Runs without any service. Each screen is reached by clicking its button on MainActivity and
 * rebuilt from the intent that click started, so the routing is checked along the way. click idles
 * the main looper before reading the next started intent, letting posted work run first, and
 * returns null when nothing was started. The tests cover keeping trial answers, ending the trial
 * by dialog or by timer, the contact buttons' intents including the CALL_PHONE request, and done's
 * return to sign-in.
 */
package com.fendatra.finalmos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens that talk to no service: trial exam, contact and done, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest {

    private static <T extends AppCompatActivity> T openFromMain(int button, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once if the button starts some screen other than the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent click(AppCompatActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Without this idle, work posted by the click would not yet have run when the next intent
        // is read.
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void trialExamKeepsAnswersAndEndsInDone() {
        TrialExam trial = openFromMain(R.id.btnTrialExam, TrialExam.class);
        assertEquals("السؤال رقم: 1", ((TextView) trial.findViewById(R.id.trial_txt_que_no)).getText().toString());
        assertEquals("مِّنَّا عَذَابٌ أَلِيمٌ", ((TextView) trial.findViewById(R.id.trial_txt_que)).getText().toString());
        RadioGroup group = trial.findViewById(R.id.trial_radioGroup);
        // Child index 2 is the third choice, whose button id is 3, as the check after trial_prev
        // shows.
        group.getChildAt(2).performClick();
        trial.findViewById(R.id.trial_next).performClick();
        // trial_next shows question 2, which is unanswered, so nothing is checked.
        assertEquals(-1, group.getCheckedRadioButtonId());
        trial.findViewById(R.id.trial_prev).performClick();
        assertEquals(3, group.getCheckedRadioButtonId());

        trial.findViewById(R.id.trial_btnEndExam).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DoneActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());
        // After a manual end, idling past the 15-minute limit must not open DoneActivity a second
        // time.
        shadowOf(trial.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertNull(shadowOf(trial).getNextStartedActivity());
    }

    @Test
    public void trialExamEndsInDoneAtZeroOnceAfterARotation() {
        TrialExam trial = openFromMain(R.id.btnTrialExam, TrialExam.class);
        // After recreate, the timer opens DoneActivity at 15 minutes, and the following null read
        // shows that the destroyed instance adds no second start.
        trial.recreate();
        shadowOf(trial.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(DoneActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(trial).getNextStartedActivity());
    }

    @Test
    public void contactDialsOnlyWithPermissionAndOpensMailAndPages() {
        Contact contact = openFromMain(R.id.btnContactUs, Contact.class);
        // Without the permission, the first tap only starts the permission request for CALL_PHONE.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(contact, R.id.btnCallMob).getAction());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(contact).getLastRequestedPermission().requestedPermissions);
        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same button starts ACTION_DIAL with a tel URI.
        Intent dial = click(contact, R.id.btnCallMob);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        // Mail goes through a chooser; the wrapped intent inside it carries the recipient array.
        Intent chooser = click(contact, R.id.btnEmail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"info@academy.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Each web button opens its page as the intent's data string.
        assertEquals("http://www.academy.example", click(contact, R.id.btnDarWeb).getDataString());
        assertEquals("http://academy.example/sim/Home.aspx", click(contact, R.id.btnSimWeb).getDataString());
    }

    @Test
    public void doneLeadsBackToSignIn() {
        // Built without an intent; its one button must lead back to MainActivity.
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), click(done, R.id.btnOpenMain).getComponent().getClassName());
    }
}
