/*
 * Checks MainActivity's sign-in against the service that ServiceTest starts, and the
 * WelcomActivity it opens. It covers field validation, the extras handed on, the contestant's data
 * and parts list, and each kind of refusal. signIn and welcome wait for the wait dialog and the
 * progress bar to go away, so assertions see finished background work. Cases with a stopped
 * service or no network must end with a toast or snackbar and no next screen or no wait dialog.
 */
package com.fendatra.finalmos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ServiceTest {

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fields are empty, so validation should stop the sign-in before any call.
        main.findViewById(R.id.btn_sign_in).performClick();

        // Each TextInputLayout gets its own error, and no wait dialog was ever created, so nothing
        // was sent.
        assertNotNull(((TextInputLayout) main.findViewById(R.id.Mobile_Sign_In)).getError());
        assertNotNull(((TextInputLayout) main.findViewById(R.id.Password_Sign_In)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void contestantSignsInAndSeesTheirDataAndParts() throws Exception {
        // peek leaves the intent queued; welcome on the next lines signs in again by itself.
        Intent intent = shadowOf(signIn("30605140100011", "01000000011")).peekNextStartedActivity();
        assertEquals(WelcomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("C_ID"));
        // C_Tel2 differs from the typed phone, so it comes from the service's answer, not from the
        // form.
        assertEquals("01100000011", intent.getStringExtra("C_Tel2"));

        WelcomActivity welcome = welcome("30605140100011", "01000000011");
        assertEquals("أحمد محمود علي", text(welcome, R.id.comNAME));
        assertEquals("30605140100011", text(welcome, R.id.txtView_CompNatID));
        // The time line puts line breaks between the period's start and end times.
        assertTrue(text(welcome, R.id.txt_Test_DateTime).contains("2026\nفي الفترة من\n9:00:00AM\nحتى\n11:00:00AM"));
        assertEquals(View.GONE, welcome.findViewById(R.id.false_pay).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.startExam).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btnEdtParts).getVisibility());
        // Two chosen parts give two rows; row index 1 is the second one.
        assertEquals(2, ((RecyclerView) welcome.findViewById(R.id.parts_recycler)).getAdapter().getItemCount());
        assertEquals("الربع الثالث", partsRow(welcome, 1, R.id.part_id));
        assertEquals("من الكهف إلى يس", partsRow(welcome, 1, R.id.part_name));
    }

    @Test
    public void unpaidContestantOfAllFourPartsSeesTheNoticeAndNoButtons() throws Exception {
        // This contestant has all four parts unpaid, so the notice shows and both start and parts
        // editing are hidden.
        WelcomActivity welcome = welcome("30409020100022", "01000000022");

        assertEquals(View.VISIBLE, welcome.findViewById(R.id.false_pay).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.startExam).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.btnEdtParts).getVisibility());
        assertEquals(4, ((RecyclerView) welcome.findViewById(R.id.parts_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void refusedSignInsShowWhy() throws Exception {
        // A wrong phone for a known national id is refused with the wrong-data toast and opens
        // nothing.
        MainActivity main = signIn("30605140100011", "01999999999");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("عفوًا، من فضلك تأكد من صحة الرقم القومي"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // This contestant is refused with the administration toast and opens nothing.
        main = signIn("30501300100033", "01000000033");
        assertEquals("يوجد مشكلة برجاء التواصل مع إدارة الدار لحل المشكلة.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // This contestant is refused because the answers are already recorded, and nothing opens.
        main = signIn("30711110100044", "01000000044");
        assertEquals("تم تسجيل الإجابات بنجاح.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unreachableServiceIsReportedAndNoEarlierAnswerIsUsed() throws Exception {
        // The intent is taken before the stop, so welcome then runs its parts call against a dead
        // service and shows the internet toast.
        Intent intent = shadowOf(signIn("30605140100011", "01000000011")).getNextStartedActivity();
        service.stop();
        welcome(intent);
        assertEquals("تأكد من اتصالك بالانترنت من فضلك", ShadowToast.getTextOfLatestToast());

        // A later sign-in by another contestant is refused rather than served from an earlier
        // reply.
        MainActivity main = signIn("30409020100022", "01000000022");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("عفوًا، من فضلك تأكد من صحة الرقم القومي"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsASnackbarAndSendsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null active network means no connection; the check runs before any call.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(main.getWindow().getDecorView(), R.id.Mobile_Sign_In, "30605140100011");
        type(main.getWindow().getDecorView(), R.id.Password_Sign_In, "01000000011");
        main.findViewById(R.id.btn_sign_in).performClick();
        // Idling lets the snackbar show; the null latest dialog proves no wait dialog was opened.
        shadowOf(main.getMainLooper()).idle();

        TextView snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("من فضلك تأكد من الاتصال بالانترنت", snackbar.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
