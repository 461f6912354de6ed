package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.GiftCard;
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;
import com.evravan.jfimagepicker.ucrop.UCropActivity;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import com.squareup.picasso.PicassoProvider;

import app.homescreen.HomeFragment;
import app.homescreen.NecklaceBuilderClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import imagepicker.EditableImage;

import start.AppFlow;

/** More of the features part's jobs: feedback, necklace builder, video calls, gift card, images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FeaturesMoreJobsTest extends AppFlow {

    /** The device is online (Robolectric's network has no capabilities until given some), with its providers. */
    @Before
    public void online() {
        goOnline();
        // A device creates the manifest's providers as the app starts; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evravan.jewelflowpro.com.squareup.picasso");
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
        waitFor(() -> !server.feedbacks().isEmpty() && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Quick delivery, lovely finish", server.feedbacks().get(0).get("comments"));
        report("feedback", feedback);
    }

    @Test
    public void necklaceBuilderShowsTheChosenPartsTotals() {
        MainActivity home = home();
        // The home screen's necklace card opens the builder through its listener.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        new NecklaceBuilderClickListener(fragment).onClick(fragment.videoCard);
        Activity builder = next(home);
        assertTrue(builder instanceof NecklaceBuilder);
        // The first necklace and pendant from the server, row by row, with their weights added up.
        waitFor(() -> texts(builder).contains("NB-P01"));
        List<String> shown = texts(builder);
        assertTrue(shown.toString(), shown.contains("NB-T01") && shown.contains("24.700") && shown.contains("1/2"));
        report("necklace", builder);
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
        // The form is cleared for the next card.
        waitFor(() -> card.phoneField.getText().length() == 0);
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
        // Joining the call that has started opens the call screen on that call's room.
        click(list, "Join");
        VideoCalling call = (VideoCalling) next(list);
        assertEquals("room-1", call.roomData.getRoomId());
        waitFor(() -> texts(call).stream().anyMatch(t -> t.startsWith("Room vc120261220")));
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
        // The toolbar's crop action saves the crop (the screen keeps that action hidden behind its loader).
        ((Toolbar) crop.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_crop, 0);
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        ArrayList<EditableImage> out = shadowOf(crop).getResultIntent().getParcelableArrayListExtra("com.evravan.jfimagepicker.Output");
        Bitmap cropped = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(out.get(0).outputUri));
        assertTrue(cropped.getWidth() > 0 && cropped.getWidth() <= 400 && cropped.getHeight() <= 300);
    }
}
