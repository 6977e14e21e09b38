/*
 * Shows the fragment from newInstance in a FragmentActivity that implements its AccountMapping
 * callback, then drives the AlertDialog's fields and buttons. setUp finds the account and password
 * EditTexts as the first two children of the first view inside android.R.id.custom. The positive
 * button is enabled only while both fields hold text, and a click passes token, account and
 * password to doMapping. The negative button finishes the activity.
 */
package cn.com.obmenix.pdk.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account mapping dialog in a calling app's activity. */
@RunWith(RobolectricTestRunner.class)
public class AccountMappingDialogFragmentTest {

    /** The calling app's activity. */
    public static class MappingActivity extends FragmentActivity implements AccountMappingDialogFragment.AccountMapping {
        String mapped;

        @Override
        public void doMapping(String token, CharSequence account, CharSequence pwd) {
            // Joins the three arguments with slashes so that one assertion checks all of them, for
            // example tok/wm/secret.
            mapped = token + "/" + account + "/" + pwd;
        }
    }

    private MappingActivity activity;
    private AlertDialog dialog;
    private EditText account;
    private EditText pwd;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MappingActivity.class).setup().get();
        AccountMappingDialogFragment fragment = AccountMappingDialogFragment.newInstance("tok", "018823", "", "警务通");
        fragment.show(activity.getSupportFragmentManager(), "mapping");
        // show only commits a transaction, and getDialog stays null until that transaction has
        // run.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog = (AlertDialog) fragment.getDialog();
        // The fields are found by position, so a change in the dialog layout's nesting or order
        // breaks these lookups.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        account = (EditText) fields.getChildAt(0);
        pwd = (EditText) fields.getChildAt(1);
    }

    @Test
    public void bindIsEnabledOnlyWithBothFieldsAndMaps() {
        Button bind = dialog.getButton(Dialog.BUTTON_POSITIVE);
        assertEquals("018823", account.getText().toString());
        // The account comes prefilled from newInstance but the password is empty, so the button
        // starts disabled.
        assertFalse(bind.isEnabled());
        assertTrue("the password is masked", pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        pwd.setText("secret");
        assertTrue(bind.isEnabled());
        account.setText("");
        assertFalse(bind.isEnabled());
        account.setText("wm");
        bind.performClick();
        // Idles the main looper so that anything the click queued has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok/wm/secret", activity.mapped);
    }

    @Test
    public void cancelFinishesTheActivity() {
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
