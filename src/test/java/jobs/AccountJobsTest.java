package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util3.AppSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ChangePassword;
import com.evravan.jewelflowpro.feature_account.EditProfile;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import start.AppFlow;

/** The account part's jobs, from the app's start against the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppFlow {
    private static final String DEMO = "9876543210";

    /** The device is online (Robolectric's network has no capabilities until given some). */
    @Before
    public void online() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void logInWithPassword() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.etMobile.setText(DEMO);
        login.etPassword.setText("demo123");
        login.btLogin.performClick();
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals("1", AppSession.getInstance().sessionData.get("user_id"));
    }

    @Test
    public void logInWithOtp() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.etMobile.setText(DEMO);
        login.btLogin_OTP.performClick();
        waitFor(() -> login.reset_pass);
        login.reset_pass.setValue(server.sentCode(DEMO));
        login.reset_pass_btn.performClick();
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals("1", AppSession.getInstance().sessionData.get("user_id"));
    }

    @Test
    public void logOutFromMyAccount() {
        MyAccountActivityNew account = myAccount();
        account.binding.logoutLayout.performClick();
        assertEquals(LoginActivity.class, next(account).getClass());
        assertNull(app.getSharedPreferences("jewelflow", Context.MODE_PRIVATE).getString("pass", null));
    }

    @Test
    public void registerWithOtp() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.registerLink.performClick();
        RegistrationActivity reg = (RegistrationActivity) next(login);
        waitFor(() -> reg.textFields.get("full_name"));
        reg.textFields.get("full_name").setText("Asha Rao");
        reg.textFields.get("mobile_no").setText("9123456780");
        reg.passwordFields.get("password").setText("secret12");
        reg.passwordFields.get("confirm_password").setText("secret12");
        waitFor(() -> reg.stateSpinner.getCount() > 1);
        reg.stateSpinner.setSelection(1);
        waitFor(() -> reg.citySpinner.getCount() > 1);
        reg.citySpinner.setSelection(2);
        reg.findViewById(R.id.submit_btn1).performClick();
        waitFor(() -> reg.pinView);
        reg.pinView.setValue(server.sentCode("9123456780"));
        reg.otpSubmitButton.performClick();
        waitFor(() -> server.user("9123456780"));
        assertEquals("12", server.user("9123456780").get("city_id"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(MainActivity.class, next(reg).getClass());
    }

    @Test
    public void forgotAndResetPassword() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.tv_forgot_psw.performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) next(login);
        ((MaterialEditText) forgot.findViewById(R.id.et_forgot_mobile)).setText(DEMO);
        forgot.findViewById(R.id.btn_forgot_submit).performClick();
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_reset_otp) != null ? ShadowDialog.getLatestDialog() : null);
        ((TextView) dialog.findViewById(R.id.et_reset_otp)).setText(server.sentCode(DEMO));
        ((TextView) dialog.findViewById(R.id.et_reset_password)).setText("newpass9");
        ((TextView) dialog.findViewById(R.id.et_reset_confirm_password)).setText("newpass9");
        dialog.findViewById(R.id.btn_reset_password).performClick();
        waitFor(() -> "newpass9".equals(server.user(DEMO).get("password")));
    }

    @Test
    public void editProfile() {
        MyAccountActivityNew account = myAccount();
        account.binding.editProfileLayout.performClick();
        EditProfile edit = (EditProfile) next(account);
        waitFor(() -> edit.textFields.get("full_name"));
        assertEquals("Demo User", edit.textFields.get("full_name").getText().toString());
        edit.textFields.get("full_name").setText("Demo Jeweller");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(() -> edit.isFinishing());
        assertEquals("Demo Jeweller", server.user(DEMO).get("full_name"));
    }

    @Test
    public void changePassword() {
        MyAccountActivityNew account = myAccount();
        account.binding.changePasswordLayout.performClick();
        ChangePassword change = (ChangePassword) next(account);
        ((TextView) change.findViewById(R.id.et_old_password)).setText("demo123");
        ((TextView) change.findViewById(R.id.et_new_password)).setText("better99");
        ((TextView) change.findViewById(R.id.et_confirm_password)).setText("better99");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> "better99".equals(server.user(DEMO).get("password")));
    }

    @Test
    public void uncaughtErrorOpensTheCrashScreen() {
        MainActivity home = home();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        CrashActivity crash = (CrashActivity) next(home);
        waitFor(() -> !server.crashReports().isEmpty());
        assertTrue(server.crashReports().get(0).contains("\"exception_name\":\"IllegalStateException\""));
        report("crash", crash);
    }

    /** Home, then the bottom bar's account tab ("ME"). */
    private MyAccountActivityNew myAccount() {
        MainActivity home = home();
        ViewGroup bar = home.findViewById(R.id.llBottomToolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if ("ME".equals(((TextView) tab.findViewById(R.id.TitleTV)).getText().toString())) tab.performClick();
        }
        return (MyAccountActivityNew) next(home);
    }
}
