package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.GiftCard;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;
import com.evravan.jewelflowpro.video_calling.ui.ScheduleVideoCall;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallDetailsFragment;
import com.evravan.jfimagepicker.ucrop.UCropActivity;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;


import app.dispatch2.ImagePickerBottomSheet;
import app.homescreen.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import attachments.ImageAttachment;
import imagepicker.EditableImage;

import start.AppFlow;

/** Feedback, the necklace builder, video calls, the gift card and images, from the home screen on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FeaturesMoreJobsTest extends AppFlow {

    /** The device is online (Robolectric's network has no capabilities until given some). */
    @Before
    public void online() {
        goOnline();
    }

    @Test
    public void generalFeedbackIsSentFromMyAccount() {
        server.setting("show_general_feedback", "Yes");
        MainActivity home = home();
        click(home, "ME");
        Activity account = next(home);
        click(account, "Feedback");
        FeedbackActivity feedback = (FeedbackActivity) next(account);
        // The server's form: a required text area, checked before anything is sent.
        waitFor(() -> feedback.textAreas.get("comments"));
        MaterialEditText comments = feedback.textAreas.get("comments");
        // Typed words show: the text area's fill is not its text colour.
        assertNotEquals(comments.getCurrentTextColor(), ((GradientDrawable) comments.getBackground()).getColor().getDefaultColor());
        feedback.submitButton.performClick();
        assertTrue(comments.getError() != null);
        comments.setText("Quick delivery, lovely finish");
        feedback.submitButton.performClick();
        dialogShowing("Thank you for your feedback");
        assertEquals("Quick delivery, lovely finish", server.feedbacks().get(0).get("comments"));
        report("feedback", feedback);
    }

    @Test
    public void necklaceBuilderSubmitsThePickedParts() {
        MainActivity home = home();
        // The home screen shows the necklace card (its video playing), and a tap on it opens the builder.
        HomeFragment fragment = (HomeFragment) waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().orElse(null));
        assertEquals(View.VISIBLE, fragment.videoCard.getVisibility());
        fragment.videoCard.performClick();
        Activity builder = next(home);
        assertTrue(builder instanceof NecklaceBuilder);
        // The first necklace and pendant from the server, row by row, with their weights added up;
        // the pendant has no stones, so that row has no total.
        waitFor(() -> texts(builder).contains("NB-P01"));
        List<String> shown = texts(builder);
        assertTrue(shown.toString(), shown.contains("NB-T01") && shown.contains("24.700") && shown.contains("1/2"));
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, List.of("0.40", "-", "-")) >= 0);
        report("necklace", builder);
        // Swiping to the second necklace picks it; submitting, confirmed, stores the pair's picture and saves the design.
        ((NecklaceBuilder) builder).top_pager.setCurrentItem(1);
        waitFor(() -> texts(builder).contains("NB-T02"));
        ((NecklaceBuilder) builder).submit.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.necklaceOrders().isEmpty());
        assertTrue(server.object(server.necklaceOrders().get(0).get("image")).length > 0);
        // The necklaces' page offers the same parts to choose from.
        ((NecklaceBuilder) builder).topNavigationButton.performClick();
        Activity matrix = next(builder);
        assertTrue(texts(matrix).toString(), texts(matrix).contains(builder.getString(R.string.top) + "(2)"));
    }

    @Test
    public void giftCardIsOrderedForSomeone() {
        MainActivity home = home();
        // Nothing in the app opens the gift card screen yet: opened as a caller would.
        GiftCard card = (GiftCard) open(new Intent(home, GiftCard.class));
        // The amount moves in steps of 500 and never below 500.
        card.decreaseButton.performClick();
        card.increaseButton.performClick();
        card.increaseButton.performClick();
        card.decreaseButton.performClick();
        assertEquals("1000", card.amountField.getText().toString());
        card.nameField.setText("Meera Shah");
        card.emailField.setText("meera@example");
        card.submitButton.performClick();
        assertEquals(card.getString(R.string.email_invalid), card.emailField.getError());
        card.emailField.setText("meera@example.com");
        card.phoneField.setText("9820012345");
        card.addressField.setText("12 MG Road, Pune");
        card.submitButton.performClick();
        waitFor(() -> !server.giftCards().isEmpty());
        assertEquals("1000", server.giftCards().get(0).get("amount"));
        // The form is cleared for the next card, its amount back at 500.
        waitFor(() -> card.phoneField.getText().length() == 0);
        assertEquals("", card.nameField.getText().toString());
        assertEquals("500", card.amountField.getText().toString());
    }

    @Test
    public void videoCallListShowsTheUsersCallsAndJoinsOne() {
        MainActivity home = home();
        // The bottom bar's video call tab opens the list (the tab is hidden in this build's bar).
        Activity list = open(new Intent(home, VideoCallingList.class));
        // The calls still to come, from the server's schedule for this user.
        waitFor(() -> texts(list).stream().anyMatch(t -> t.contains("11:00 AM - 11:30 AM")));
        assertTrue(texts(list).toString(), texts(list).stream().noneMatch(t -> t.contains("04:00 PM")));
        report("video-calls", list);
        // Joining the call that is live (its row shows Join) opens the call screen on that call's room.
        assertTrue(texts(list).contains("Join"));
        click(list, "Join");
        VideoCalling call = (VideoCalling) next(list);
        assertEquals("room-1", call.roomData.getRoomId());
        waitFor(() -> texts(call).stream().anyMatch(t -> t.startsWith("Room vc120261220")));
        // Back on the list, the toolbar's Join Call, naming no call, joins the user's live one.
        leave(call);
        click(list, "Join Call");
        assertEquals("room-1", ((VideoCalling) next(list)).roomData.getRoomId());
    }

    /** The home, started from the launcher with the shop's salesperson's saved login. */
    private MainActivity salespersonsHome() {
        app.getSharedPreferences("jewelflow", Context.MODE_PRIVATE).edit()
                .putString("0", "1").putString("name", "9800012345").putString("pass", "sales123").commit();
        return (MainActivity) startFromLauncher(MainActivity.class);
    }

    @Test
    public void salespersonsCallNowWithNoRoomClosesTheCallScreen() {
        MainActivity home = salespersonsHome();
        Activity list = open(new Intent(home, VideoCallingList.class));
        click(list, "Call now");
        // No room is handed on: the call screen says so and closes, and it ends without a crash.
        Activity call = next(list);
        assertEquals("Room data not found", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        leave(call);
    }

    @Test
    public void salespersonSchedulesACallThatIsThenListed() {
        MainActivity home = salespersonsHome();
        Activity list = open(new Intent(home, VideoCallingList.class));
        waitFor(() -> texts(list).contains("No calls"));
        click(list, "Schedule");
        ScheduleVideoCall schedule = (ScheduleVideoCall) next(list);
        VideoCallDetailsFragment form = (VideoCallDetailsFragment) schedule.getSupportFragmentManager().findFragmentById(R.id.videoCallFragmentContainer);
        // The server's choices, then a date in three days, a city and the first slot.
        waitFor(() -> !form.timeSlots.isEmpty());
        form.dateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.locationSpinner.performClick();
        View pune = viewShowing(dialogShowing("Pune").getWindow().getDecorView(), "Pune");
        ListView cities = (ListView) pune.getParent();
        cities.performItemClick(pune, cities.getPositionForView(pune), 0);
        assertEquals("Pune", form.selectedValue);
        schedule.confirmButton.performClick();
        // The price step, then the booking: the schedule screen closes and the call is among the salesperson's calls.
        waitFor(() -> schedule.confirmButton.getText().toString().equals(schedule.getString(R.string.menu_enquiry_submit)));
        schedule.confirmButton.performClick();
        waitFor(schedule::isFinishing);
        Activity again = open(new Intent(home, VideoCallingList.class));
        waitFor(() -> texts(again).stream().anyMatch(t -> t.contains("11:00 AM - 11:30 AM")));
    }

    @Test
    public void cropReturnsTheCroppedCopyOfAPickedImage() throws Exception {
        MainActivity home = home();
        // A photo picked from the gallery, and the copy the picker's sheet names for its crop.
        File photo = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File folder = new File(app.getExternalCacheDir(), "/croppedImages");
        folder.mkdirs();
        String authority = app.getPackageName() + ".imagepicker.provider";
        ArrayList<EditableImage> images = new ArrayList<>(List.of(new EditableImage(FileProvider.getUriForFile(app, authority, photo),
                FileProvider.getUriForFile(app, authority, new File(folder, "cropped_img_1.jpg")), null)));
        // As ImagePickerBottomSheet.launchCropper builds it.
        Intent intent = new Intent(home, UCropActivity.class).putExtra("com.evravan.jfimagepicker.MultiImageMode", true)
                .putParcelableArrayListExtra("com.evravan.jfimagepicker.EditableImageList", images)
                .putExtra("com.evravan.jfimagepicker.FreeStyleCrop", true)
                .putExtra("com.evravan.jfimagepicker.AspectRatioX", 0f).putExtra("com.evravan.jfimagepicker.AspectRatioY", 0f);
        UCropActivity crop = (UCropActivity) open(intent);
        waitFor(() -> crop.getSelectedSlot() != null && crop.getSelectedSlot().cropView.getCropImageView().getDrawable() != null);
        // Once the image is in, the toolbar's crop action shows in place of the loader, and saves the crop.
        Menu menu = ((Toolbar) crop.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(R.id.menu_crop).isVisible() && !menu.findItem(R.id.menu_loader).isVisible());
        menu.performIdentifierAction(R.id.menu_crop, 0);
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        ArrayList<EditableImage> out = shadowOf(crop).getResultIntent().getParcelableArrayListExtra("com.evravan.jfimagepicker.Output");
        Bitmap cropped = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(out.get(0).outputUri));
        assertTrue(cropped.getWidth() > 0 && cropped.getWidth() <= 400 && cropped.getHeight() <= 300);
    }

    @Test
    public void cropOfTwoPicksReturnsThemInTheOrderPicked() throws Exception {
        MainActivity home = home();
        click(home, "Submit Your Design");
        SubmitYourOwnDesign form = (SubmitYourOwnDesign) next(home);
        // The add cell opens the picker sheet; the gallery hands back two photos.
        form.imageRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ImageAttachment> picks = new ArrayList<>();
        for (String name : List.of("first.png", "second.png")) {
            File photo = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String uri = FileProvider.getUriForFile(app, app.getPackageName() + ".imagepicker.provider", photo).toString();
            picks.add(new ImageAttachment(uri, uri, name, "image/png", null));
        }
        ((ImagePickerBottomSheet) form.getSupportFragmentManager().findFragmentByTag("JfImagePicker")).handleSelection(picks);
        Intent cropping = waitFor(() -> shadowOf(app).peekNextStartedActivity());
        UCropActivity crop = (UCropActivity) next(form);
        // The first photo is cropped; the second, never opened, goes back as it is. The crop finishes last.
        waitFor(() -> crop.getSelectedSlot().cropView.getCropImageView().getDrawable() != null);
        Menu menu = ((Toolbar) crop.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(R.id.menu_crop).isVisible());
        menu.performIdentifierAction(R.id.menu_crop, 0);
        waitFor(crop::isFinishing);
        shadowOf(form).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(2, form.selectedImages.size());
        assertTrue(form.selectedImages.get(0).name.startsWith("cropped_img_"));
        assertEquals(picks.get(1).uri, form.selectedImages.get(1).uri);
    }
}
