/*
 * Drives the account screens end to end under Robolectric: each test starts at the login or
 * account screen, types into its fields, clicks its buttons, then checks the activity that opens
 * next, what the server stub recorded and what the app kept in its preferences. The server stub,
 * the app context and helpers such as startFromLauncher, next, waitFor, home and dialogShowing are
 * inherited. A listener on the shared Volley queue keeps the set of requests that are queued but
 * not yet finished. pick reads that set so a spinner choice is made only after every pending
 * answer has landed. Each test starts online with location permission granted.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.util3.AppSession;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ChangePassword;
import com.evravan.jewelflowpro.feature_account.EditProfile;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.utils.app_widget.OfflinePosModeWidget;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import network.VolleySingleton;
import start.AppFlow;
import theme.ThemeColors;

/** The account part's jobs, from the app's start against the backend server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppFlow {
    /**
     * Mobile number of the account the server stub already holds; tests log in with it and the
     * password demo123, and read its record back through server.user.
     */
    private static final String DEMO = "9876543210";
    /**
     * Static and concurrent: it outlives each test instance, and queue events can come from
     * Volley's dispatcher threads while the test thread reads it.
     */
    private static final Set<Request<?>> asked = ConcurrentHashMap.newKeySet();
    /**
     * The queue the listener is attached to. Kept static so the listener is added once per queue
     * instance rather than once per test.
     */
    private static RequestQueue watched;

    /**
     * The device is online (Robolectric's network has no capabilities until given some), and the
     * user has allowed the location that registration sends.
     */
    @Before
    public void online() {
        // Registration reads the device location, so both location permissions are granted before
        // any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        goOnline();
        // This start's requests whose answers have not yet reached their callbacks (Volley finishes a request after its delivery).
        asked.clear();
        RequestQueue queue = VolleySingleton.getRequestQueue(app);
        // A new queue instance gets its own listener. The same queue is left alone, so listeners
        // do not pile up on it from test to test.
        if (queue != watched) {
            watched = queue;
            queue.addRequestEventListener((request, event) -> {
                // Queued adds the request and finished removes it, so the set is empty only when
                // every request sent since the clear has been fully delivered.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) asked.add(request);
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) asked.remove(request);
            });
        }
    }

    @Test
    public void logInWithPassword() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.etMobile.setText(DEMO);
        login.etPassword.setText("demo123");
        login.btLogin.performClick();
        // Reaching the home screen is the sign that the server accepted the credentials.
        assertEquals(MainActivity.class, next(login).getClass());
        // The saved login stores the mobile number under the key "name".
        assertEquals(DEMO, savedLogin().getString("name", null));
    }

    @Test
    public void logInWithOtp() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.etMobile.setText(DEMO);
        login.btLogin_OTP.performClick();
        // waitFor returns once the OTP input exists, which happens only after the server has
        // answered the OTP request.
        waitFor(() -> login.reset_pass);
        // The stub remembers the code it sent to each number, so the test can type the right one
        // without reading a message.
        login.reset_pass.setValue(server.sentCode(DEMO));
        login.reset_pass_btn.performClick();
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals(DEMO, savedLogin().getString("name", null));
    }

    @Test
    public void logInWithPasswordAfterTryingOtp() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.etMobile.setText(DEMO);
        login.btLogin_OTP.performClick();
        waitFor(() -> login.reset_pass);
        // "Change" → "Yes": the number is typed again, with the password this time.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change_mobile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        login.etMobile.setText(DEMO);
        login.etPassword.setText("demo123");
        login.btLogin.performClick();
        assertEquals(MainActivity.class, next(login).getClass());
        // After the password login the saved login holds the password under "pass".
        assertEquals("demo123", savedLogin().getString("pass", null));
        assertTrue(server.sentCode(DEMO) != null); // the OTP sent was never used
    }

    @Test
    public void logOutFromMyAccount() {
        MyAccountActivityNew account = myAccount();
        account.binding.logoutLayout.performClick();
        assertEquals(LoginActivity.class, next(account).getClass());
        // Logging out removes the saved password, so the next start cannot log in by itself.
        assertNull(savedLogin().getString("pass", null));
    }

    @Test
    public void myOrdersOfferTheKamOrdersToASignedInUser() {
        // The KAM row appears in the orders sheet only when this company setting is "Yes".
        server.setting("online_show_kam_module", "Yes");
        MyAccountActivityNew account = myAccount();
        // Orders opens the sheet of order types; its KAM orders row opens their list.
        account.binding.ordersLayout.performClick();
        // The text view found is a child of the row, so the click goes to its parent, which
        // carries the listener.
        View row = viewShowing(dialogShowing("Kam Orders").getWindow().getDecorView(), "Kam Orders");
        ((View) row.getParent()).performClick();
        assertTrue(next(account) instanceof KamOrderListing);
    }

    @Test
    public void thePosModeWidgetShowsTheModeOff() {
        // The company's POS server, and a user who may work through it; the mode is off.
        server.setting("offline_pos_ip", "127.0.0.1:8080");
        // The user's own flag allows the POS mode; both this and the server address must be set
        // for the widget option to be offered.
        server.setUserValue(DEMO, "offline_status", "Yes");
        MyAccountActivityNew account = myAccount();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Without pin support the app has no widget to pin, so this is set before the option is
        // tapped.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        account.binding.posWidgetLayout.performClick();
        // The launcher places the widget the app asked it to pin.
        int id = shadowOf(widgets).createWidget(OfflinePosModeWidget.class, R.layout.widget_offline_pos_mode_button);
        // A fresh Drawable object never equals the icon's drawable, so the check compares the fill
        // colour of the off-state shape with the icon's fill colour.
        ImageView icon = shadowOf(widgets).getViewFor(id).findViewById(R.id.ivPosModeStatus);
        assertEquals(((GradientDrawable) app.getDrawable(R.drawable.offline_pos_mode_off)).getColor().getDefaultColor(),
                ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
    }

    @Test
    public void registerWithOtp() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.registerLink.performClick();
        // The helper fills every field except state and city, which the spinners supply.
        RegistrationActivity reg = registration(login, "9123456780", "");
        // Position 0 of the state list is left for the "no state" case tested in
        // registrationErrorPaths, so index 1 is the first real choice.
        pick(reg.stateSpinner, 1);
        pick(reg.citySpinner, 2);
        reg.findViewById(R.id.submit_btn1).performClick();
        waitFor(() -> reg.pinView);
        reg.pinView.setValue(server.sentCode("9123456780"));
        reg.otpSubmitButton.performClick();
        waitFor(() -> server.user("9123456780"));
        // The city picked at position 2 under the first state carries id 12 in the stub's data,
        // and the new user record must hold that id.
        assertEquals("12", server.user("9123456780").get("city_id"));
        // The server's message, and its OK button logs the new user in.
        waitFor(() -> dialogTexts().contains("Registration successful, please log in"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals(MainActivity.class, next(reg).getClass());
    }

    @Test
    public void aRetryWithoutEmailAsksForTheMobileCodeOnly() {
        // The first attempt, with an email, reaches the OTP screen and is abandoned. The retry,
        // without email, must then create the user with the mobile code alone.
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.registerLink.performClick();
        RegistrationActivity first = registration(login, "9123456780", "asha@example.com");
        pick(first.stateSpinner, 1);
        pick(first.citySpinner, 1);
        first.findViewById(R.id.submit_btn1).performClick();
        waitFor(() -> first.pinView);
        // Finishing the first form puts the user back on login, where the register link is tapped
        // again.
        first.finish();
        login.registerLink.performClick();
        RegistrationActivity again = registration(login, "9123456780", "");
        pick(again.stateSpinner, 1);
        pick(again.citySpinner, 1);
        again.findViewById(R.id.submit_btn1).performClick();
        waitFor(() -> again.pinView);
        again.pinView.setValue(server.sentCode("9123456780"));
        again.otpSubmitButton.performClick();
        waitFor(() -> server.user("9123456780"));
    }

    @Test
    public void forgotAndResetPassword() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.tv_forgot_psw.performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) next(login);
        ((MaterialEditText) forgot.findViewById(R.id.et_forgot_mobile)).setText(DEMO);
        forgot.findViewById(R.id.btn_forgot_submit).performClick();
        // waitFor returns the supplier's first non-null value. Any other dialog that shows first
        // lacks the OTP field, so the wait lasts until the reset dialog is the latest one.
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_reset_otp) != null ? ShadowDialog.getLatestDialog() : null);
        ((TextView) dialog.findViewById(R.id.et_reset_otp)).setText(server.sentCode(DEMO));
        ((TextView) dialog.findViewById(R.id.et_reset_password)).setText("newpass9");
        ((TextView) dialog.findViewById(R.id.et_reset_confirm_password)).setText("newpass9");
        dialog.findViewById(R.id.btn_reset_password).performClick();
        // The reset is sent asynchronously, so the test waits until the stub's record holds the
        // new password.
        waitFor(() -> "newpass9".equals(server.user(DEMO).get("password")));
    }

    @Test
    public void editProfile() {
        MyAccountActivityNew account = myAccount();
        // The greeting is built from the logged-in user's full name.
        assertEquals("Hello, Demo User", account.binding.welcomeText.getText().toString());
        assertEquals("Version 2025.5.3 (Build 122)", account.binding.versionText.getText().toString());
        account.binding.editProfileLayout.performClick();
        EditProfile edit = (EditProfile) next(account);
        // The profile form is built from the server's field list, so its fields exist only after
        // that answer arrives.
        waitFor(() -> edit.textFields.get("full_name"));
        assertEquals("Demo User", edit.textFields.get("full_name").getText().toString());
        // Save reads as a word and is drawn in the colour the code gives its shape.
        Button save = edit.findViewById(R.id.btnSave);
        assertTrue(texts(edit).containsAll(List.of("Edit Profile", "Save")));
        // The button is drawn into an ARGB_8888 bitmap of its own size so a pixel of its
        // background can be read.
        Bitmap shot = Bitmap.createBitmap(save.getWidth(), save.getHeight(), Bitmap.Config.ARGB_8888);
        save.draw(new Canvas(shot));
        // The sample point is one tenth across and halfway down, so it sits on the shape, clear of
        // the centred label. On a 200 by 48 button it reads pixel (20, 24).
        assertEquals(ThemeColors.getColor("btn_primary_color"), shot.getPixel(save.getWidth() / 10, save.getHeight() / 2));
        edit.textFields.get("full_name").setText("Demo Jeweller");
        edit.findViewById(R.id.btnSave).performClick();
        // Saving closes the screen only after the server has answered, so the record is checked
        // once the activity is finishing.
        waitFor(() -> edit.isFinishing());
        assertEquals("Demo Jeweller", server.user(DEMO).get("full_name"));
    }

    @Test
    public void deleteAccount() {
        MyAccountActivityNew account = myAccount();
        account.binding.deleteAccountLayout.performClick();
        // The latest dialog is the delete confirmation; its positive button sends the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // The stub returns null for a number it no longer holds.
        waitFor(() -> server.user(DEMO) == null);
        assertEquals(LoginActivity.class, next(account).getClass());
    }

    @Test
    public void changePassword() {
        MyAccountActivityNew account = myAccount();
        account.binding.changePasswordLayout.performClick();
        ChangePassword change = (ChangePassword) next(account);
        ((TextView) change.findViewById(R.id.et_old_password)).setText("demo123");
        ((TextView) change.findViewById(R.id.et_new_password)).setText("better99");
        ((TextView) change.findViewById(R.id.et_confirm_password)).setText("better99");
        // Old, new and confirm fields are filled before the click; the new pair matches, so the
        // request reaches the server.
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> "better99".equals(server.user(DEMO).get("password")));
        // The saved login follows, so the next start still logs in.
        waitFor(() -> "better99".equals(savedLogin().getString("pass", null)));
    }

    @Test
    public void uncaughtErrorOpensTheCrashScreen() {
        MainActivity home = home();
        // Calling the installed default handler directly stands in for an uncaught throw, without
        // ending the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        CrashActivity crash = (CrashActivity) next(home);
        // The report is uploaded asynchronously; the first stored report must carry the
        // exception's class name in its JSON.
        waitFor(() -> !server.crashReports().isEmpty());
        assertTrue(server.crashReports().get(0).contains("\"exception_name\":\"IllegalStateException\""));
        report("crash", crash);
        // Its button starts the app again.
        crash.findViewById(R.id.crash_action_button).performClick();
        assertEquals(SplashActivity.class, next(crash).getClass());
    }

    @Test
    public void logInWithPin() {
        // With the "mpin" style the login screen hides the password field and takes a PIN instead.
        server.setting("register_password_style", "mpin");
        server.addAccount("9000000001", "4321", "Pin User");
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        assertEquals(View.GONE, login.password_layout.getVisibility());
        login.etMobile.setText("9000000001");
        login.vpin.setValue("4321");
        login.btLogin.performClick();
        assertEquals(MainActivity.class, next(login).getClass());
        // The session data holds the profile the server returned for this account.
        assertEquals("Pin User", AppSession.getInstance().sessionData.get("full_name"));
    }

    @Test
    public void loginErrorPaths() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        // A wrong password: the server's message, and no screen opens.
        login.etMobile.setText(DEMO);
        login.etPassword.setText("wrong99");
        login.btLogin.performClick();
        waitFor(() -> dialogTexts().contains("Incorrect mobile number or password"));
        // A refused password opens no activity, so nothing is waiting to be started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A wrong OTP: refused on the phone, nothing is sent.
        login.btLogin_OTP.performClick();
        waitFor(() -> login.reset_pass);
        // The entered code always differs from the sent one: when the stub sent 111111, 222222 is
        // typed, otherwise 111111.
        login.reset_pass.setValue(server.sentCode(DEMO).equals("111111") ? "222222" : "111111");
        login.reset_pass_btn.performClick();
        assertEquals(login.getString(R.string.text_incorrect), ShadowToast.getTextOfLatestToast());
        // The code is still on record, so no verify request consumed it.
        assertTrue(server.sentCode(DEMO) != null);
        // A number the server doesn't know: registration opens with it filled in.
        login.etMobile.setText("9555555555");
        login.etPassword.setText("secret12");
        login.btLogin.performClick();
        // An unknown number opens registration instead of home, passing the typed number on.
        RegistrationActivity reg = (RegistrationActivity) next(login);
        waitFor(() -> reg.textFields.get("mobile_no"));
        assertEquals("9555555555", reg.textFields.get("mobile_no").getText().toString());
    }

    @Test
    public void registrationErrorPaths() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.registerLink.performClick();
        RegistrationActivity reg = registration(login, "9123456780", "");
        // No state picked: refused before anything is sent.
        pick(reg.stateSpinner, 0);
        reg.findViewById(R.id.submit_btn1).performClick();
        // The toast joins the localised "select" word with " State".
        assertEquals(reg.getString(R.string.select) + " State", ShadowToast.getTextOfLatestToast());
        // No code was recorded for the number, so the refusal happened before any request.
        assertNull(server.sentCode("9123456780"));
        pick(reg.stateSpinner, 1);
        pick(reg.citySpinner, 1);
        // A number already registered: the server's error.
        reg.textFields.get("mobile_no").setText(DEMO);
        reg.findViewById(R.id.submit_btn1).performClick();
        waitFor(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong OTP: refused, and no user is made.
        reg.textFields.get("mobile_no").setText("9123456780");
        reg.findViewById(R.id.submit_btn1).performClick();
        waitFor(() -> reg.pinView);
        // The same mismatch rule as in loginErrorPaths, so the code typed is never the one sent.
        reg.pinView.setValue(server.sentCode("9123456780").equals("111111") ? "222222" : "111111");
        reg.otpSubmitButton.performClick();
        assertEquals(reg.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast());
        // No user record exists, so the bad code never reached account creation.
        assertNull(server.user("9123456780"));
    }

    @Test
    public void forgotPasswordErrorPaths() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.tv_forgot_psw.performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) next(login);
        MaterialEditText mobile = forgot.findViewById(R.id.et_forgot_mobile);
        mobile.setText("9555555555");
        forgot.findViewById(R.id.btn_forgot_submit).performClick();
        // An unknown number gets the server's message as a toast, and no reset dialog opens.
        waitFor(() -> "This mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        mobile.setText(DEMO);
        forgot.findViewById(R.id.btn_forgot_submit).performClick();
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_reset_otp) != null ? ShadowDialog.getLatestDialog() : null);
        TextView otp = dialog.findViewById(R.id.et_reset_otp);
        TextView confirm = dialog.findViewById(R.id.et_reset_confirm_password);
        ((TextView) dialog.findViewById(R.id.et_reset_password)).setText("newpass9");
        // The confirm field deliberately differs from the new password, so the second submit fails
        // on it.
        confirm.setText("newpass8");
        otp.setText(server.sentCode(DEMO).equals("111111") ? "222222" : "111111");
        dialog.findViewById(R.id.btn_reset_password).performClick();
        // With a wrong code the OTP field carries the error and the password checks are not
        // reached.
        assertEquals(forgot.getString(R.string.text_incorrect), String.valueOf(otp.getError()));
        // With the right code the next check is the mismatched confirmation, which puts its error
        // on the confirm field.
        otp.setText(server.sentCode(DEMO));
        dialog.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(forgot.getString(R.string.text_mistake_inMsg), String.valueOf(confirm.getError()));
        // Neither refusal changed the stored password.
        assertEquals("demo123", server.user(DEMO).get("password"));
    }

    @Test
    public void accountFormErrorPaths() {
        MyAccountActivityNew account = myAccount();
        // Edit profile: a malformed email is refused on the phone.
        account.binding.editProfileLayout.performClick();
        EditProfile edit = (EditProfile) next(account);
        waitFor(() -> edit.textFields.get("email_id"));
        edit.textFields.get("email_id").setText("not-an-email");
        edit.findViewById(R.id.btnSave).performClick();
        // A malformed email is refused on the field itself; the save request is not sent.
        assertEquals(edit.getString(R.string.valid_email_error_toast), String.valueOf(edit.textFields.get("email_id").getError()));
        // Change password: a wrong current password is the server's error; the saved login stays.
        account.binding.changePasswordLayout.performClick();
        ChangePassword change = (ChangePassword) next(account);
        ((TextView) change.findViewById(R.id.et_old_password)).setText("guess12");
        ((TextView) change.findViewById(R.id.et_new_password)).setText("better99");
        ((TextView) change.findViewById(R.id.et_confirm_password)).setText("better99");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The refused profile save left the stored email untouched.
        assertEquals("demo@example.com", server.user(DEMO).get("email_id"));
        assertEquals("demo123", server.user(DEMO).get("password"));
        // A failed password change leaves both the server's password and the saved login
        // unchanged.
        assertEquals("demo123", savedLogin().getString("pass", null));
    }

    /** The registration screen the app opened, filled in with the server's fields but the place. */
    private RegistrationActivity registration(Activity from, String mobile, String email) {
        RegistrationActivity reg = (RegistrationActivity) next(from);
        // The form's fields are built from the server's answer, so the helper waits for them
        // before typing.
        waitFor(() -> reg.textFields.get("full_name"));
        reg.textFields.get("full_name").setText("Asha Rao");
        reg.textFields.get("mobile_no").setText(mobile);
        reg.textFields.get("email_id").setText(email);
        reg.passwordFields.get("password").setText("secret12");
        reg.passwordFields.get("confirm_password").setText("secret12");
        return reg;
    }

    /**
     * A choice from a spinner's list once every answer the screen asked for is in: it loads the states
     * twice (the country's first selection asks again), and a list that lands after the choice resets it.
     */
    private static void pick(Spinner spinner, int position) {
        // Waits until the list holds the wanted position and no request is still pending. For
        // example, position 2 needs at least three items, and an empty request set means no later
        // list can arrive and reset the choice.
        waitFor(() -> spinner.getCount() > position && asked.isEmpty());
        spinner.setSelection(position);
        // The selection reaches the spinner's listener at the next layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Only a dialog still showing counts, so texts of a dismissed dialog never satisfy a wait.
     */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // A dismissed or absent dialog yields an empty list rather than null.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first collection: buttons and edit texts count too, as they are TextView
        // subclasses.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The login the app keeps for its next start. */
    private SharedPreferences savedLogin() {
        // The app keeps its saved login in this private preferences file.
        return app.getSharedPreferences("jewelflow", Context.MODE_PRIVATE);
    }

    /** Home, then the bottom bar's account tab ("ME"). */
    private MyAccountActivityNew myAccount() {
        MainActivity home = home();
        ViewGroup bar = home.findViewById(R.id.llBottomToolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            // Every tab is assumed to have a TitleTV text view; each tab titled ME is clicked.
            if ("ME".equals(((TextView) tab.findViewById(R.id.TitleTV)).getText().toString())) tab.performClick();
        }
        // The account screen is the activity the home screen started after the tab click.
        return (MyAccountActivityNew) next(home);
    }
}
