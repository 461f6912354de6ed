/*
 * One-argument Kotlin callback whose job is picked by i. With 0, owner is a MediaLoadTask and the
 * argument is an image list: the loader is dismissed, then either a multi-image share chooser
 * opens or a toast shows. With any other value, owner is a UCropActivity and the argument is an
 * Integer index. That entry is removed from images and slots, then the selection and the thumbnail
 * adapter are refreshed. Both paths return Unit.
 */
package app.fullscreen;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import theme.ThemeColors;
import app.ui.dialogs.LoaderDialog;

import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jfimagepicker.ucrop.UCropActivity;

import java.util.ArrayList;

public final class ImageActionLambda implements Function1 {
    public final int i;
    public final Object owner;

    public ImageActionLambda(Object obj, int i) {
        this.i = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        int i = this.i;
        Object target = this.owner;

        switch (i) {
            case 0:
                ArrayList image = (ArrayList) obj;

                MediaLoadTask task = (MediaLoadTask) target;
                FullScreenActivity cx = task.activity;

                LoaderDialog.getInstance().dismiss(cx);

                // An empty list shows a toast instead of starting a share with no streams.
                if (image.size() > 0) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cx, "<this>");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("image/*");
                    // ACTION_SEND_MULTIPLE reads a list of Uris from EXTRA_STREAM. That list is
                    // built here by ThemeColors.toUriList.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, ThemeColors.toUriList(image));
                    cx.startActivity(Intent.createChooser(shareIntent, "Share Image"));

                } else {
                    Toast.makeText(cx, "Image not found 789", Toast.LENGTH_SHORT).show();
                }
                unit = Unit.INSTANCE;
                break;

            default:
                // Unboxed below with intValue() so that remove(int) deletes by index. Passing the
                // Integer itself would pick remove(Object) and match by value.
                Integer position = (Integer) obj;

                UCropActivity activity = (UCropActivity) target;

                activity.images.remove(position.intValue());
                // images and slots are removed at the same index so they stay aligned.
                activity.slots.remove(position.intValue());

                // With one image or none left, the thumbnail strip is hidden.
                if (activity.images.size() <= 1) {
                    activity.thumbnailList.setVisibility(View.GONE);
                }
                // A selection past the new end resets to the first image. E.g. with 3 images and
                // selection 2, removing index 1 leaves size 2, and 2 >= 2 resets it to 0.
                if (activity.selectedPosition >= activity.images.size()) {
                    activity.selectedPosition = 0;
                }
                UCropActivity.selectImage(activity, activity.selectedPosition);

                activity.imageAdapter.setSelectedPosition(activity.selectedPosition);
                activity.imageAdapter.notifyDataSetChanged();

                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
