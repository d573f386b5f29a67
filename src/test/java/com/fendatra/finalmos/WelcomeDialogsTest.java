/*
 * Exercises contestant 101's two edit dialogs on WelcomActivity: the personal data request and the
 * change of parts. Each test opens a dialog through its button, fills the form by typing or
 * clicking, taps the positive button and waits for the wait dialog to close. It then reads what
 * the service recorded in editRequests or contestants. Mistakes must leave the dialog open with
 * nothing sent, and a stopped service must bring the internet toast.
 */
package com.fendatra.finalmos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WelcomeDialogsTest extends ServiceTest {

    private static AlertDialog open(WelcomActivity welcome, int button) {
        // The newest AlertDialog is the one this click just opened.
        welcome.findViewById(button).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void personalDataRequestReachesTheService() throws Exception {
        WelcomActivity welcome = welcome("30605140100011", "01000000011");
        AlertDialog dialog = open(welcome, R.id.btnEdtData);
        View form = shadowOf(dialog).getView();

        // The date field opens a DialogFragment tagged "date picker"; idling lets the fragment
        // transaction run before the lookup.
        form.findViewById(R.id.edtTextEdtDoB).performClick();
        shadowOf(welcome.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) welcome.getSupportFragmentManager()
                .findFragmentByTag("date picker")).getDialog();
        // DatePickerDialog months are zero-based, so month 4 shows as 05 in the field.
        picker.updateDate(2006, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(welcome.getMainLooper()).idle();
        assertEquals("2006-05-20", ((TextView) form.findViewById(R.id.edtTextEdtDoB)).getText().toString());
        type(form, R.id.edtTextEdtNameComp, "أحمد محمود علي حسن");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntilAnswered();

        assertEquals("تم إرسال طلب التعديلات بنجاح", ShadowToast.getTextOfLatestToast());
        // The first recorded request; fields left untouched are sent as empty strings, as
        // C_Tel1_Edit shows.
        Map<String, String> request = service.editRequests.get(0);
        assertEquals("101", request.get("C_ID"));
        assertEquals("أحمد محمود علي حسن", request.get("C_Name_Edit"));
        assertEquals("2006-05-20", request.get("C_DateOfBirth_Edit"));
        assertEquals("", request.get("C_Tel1_Edit"));

        // Second attempt with the service stopped: only the address is filled, and the internet
        // toast shows.
        service.stop();
        dialog = open(welcome, R.id.btnEdtData);
        type(shadowOf(dialog).getView(), R.id.edtTextEdtAddressComp, "الجيزة");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntilAnswered();
        assertEquals("تأكد من اتصالك بالانترنت من فضلك", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalDataMistakesKeepTheDialogAndSendNothing() throws Exception {
        WelcomActivity welcome = welcome("30605140100011", "01000000011");
        AlertDialog dialog = open(welcome, R.id.btnEdtData);
        // A sixteen-digit second phone fails validation: the field's error is set, the dialog
        // stays open, and nothing is sent.
        type(shadowOf(dialog).getView(), R.id.edtTextEdtTel2, "0123456789012345");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(((TextInputLayout) shadowOf(dialog).getView().findViewById(R.id.edtTextEdtTel2)).getError());
        assertTrue(dialog.isShowing());

        // An untouched form is refused by a toast, the same dialog remains the latest one, and
        // editRequests stays empty.
        dialog = open(welcome, R.id.btnEdtData);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("من فضلك قم بتعديل بيان واحد على الأقل", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(service.editRequests.isEmpty());
    }

    @Test
    public void partsChangeReachesTheServiceAndTheScreenReopens() throws Exception {
        WelcomActivity welcome = welcome("30605140100011", "01000000011");
        AlertDialog dialog = open(welcome, R.id.btnEdtParts);
        View form = shadowOf(dialog).getView();
        // The level label starts with the contestant's level text before any part is changed.
        assertTrue(((TextView) form.findViewById(R.id.txtView_PartName)).getText().toString().startsWith("مستوى نصف القرآن"));
        form.findViewById(R.id.partTwoEdtChkBx).performClick();
        form.findViewById(R.id.partFourEdtChkBx).performClick();
        // The resulting pair of parts is stored on the service as "2Q4Q".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntilAnswered();

        assertEquals("تم التعديل بنجاح", ShadowToast.getTextOfLatestToast());
        assertEquals("2Q4Q", service.contestants.get("101").get("Parts"));
        // On success the screen finishes and starts itself again; the reopened screen lists the
        // new parts in order.
        assertTrue(welcome.isFinishing());
        WelcomActivity reopened = welcome(shadowOf(welcome).getNextStartedActivity());
        assertEquals("الربع الثاني", partsRow(reopened, 0, R.id.part_id));
        assertEquals("الربع الرابع", partsRow(reopened, 1, R.id.part_id));

        // With the service stopped, a valid change shows the internet toast and the screen does
        // not finish.
        service.stop();
        dialog = open(reopened, R.id.btnEdtParts);
        shadowOf(dialog).getView().findViewById(R.id.partOneEdtChkBx).performClick();
        shadowOf(dialog).getView().findViewById(R.id.partTwoEdtChkBx).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntilAnswered();
        assertEquals("تأكد من اتصالك بالانترنت من فضلك", ShadowToast.getTextOfLatestToast());
        assertFalse(reopened.isFinishing());
    }

    @Test
    public void wrongNumberOfPartsIsRefused() throws Exception {
        WelcomActivity welcome = welcome("30605140100011", "01000000011");
        AlertDialog dialog = open(welcome, R.id.btnEdtParts);
        shadowOf(dialog).getView().findViewById(R.id.partTwoEdtChkBx).performClick();
        // The part count is refused before any call: the same dialog stays open and the stored
        // parts remain "1Q3Q".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("من فضلك قم باختيار ربعين فقط", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("1Q3Q", service.contestants.get("101").get("Parts"));
    }
}
