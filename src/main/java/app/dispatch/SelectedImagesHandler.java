/*
 * Handles a finished image selection by always resetting the picker sheet first. completeSelection
 * then runs only when the config's returnMode is ALL or GALLERY_ONLY and at least one image was
 * picked. For example, CAMERA_ONLY with three images, or GALLERY_ONLY with an empty list, only
 * resets.
 */
package app.dispatch;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Resets the picker and, for gallery-capable modes, completes a non-empty selection.
public final class SelectedImagesHandler implements Function1 {
    public final PickerSheet owner;
    public final InteractionListener helper;
    public final ImagePickerConfig state;

    public SelectedImagesHandler(PickerSheet owner, InteractionListener helper, ImagePickerConfig state) {
        this.owner = owner;
        this.helper = helper;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        List selectedImages = (List) obj;
        Intrinsics.checkNotNullParameter(selectedImages, "selectedImages");
        PickerSheet fragment = owner;
        fragment.resetPicker();
        helper.getClass();
        PickerSourceMode mode = state.returnMode;
        if ((mode == PickerSourceMode.ALL || mode == PickerSourceMode.GALLERY_ONLY) && !selectedImages.isEmpty()) {
            fragment.completeSelection();
        }
        return Unit.INSTANCE;
    }
}
