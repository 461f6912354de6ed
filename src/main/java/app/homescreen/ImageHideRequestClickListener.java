/*
 * Click handler that hides the given image and then starts an RxJava observable built from a
 * ListenerAdapter for MainActivity. The work runs on the IO scheduler, and results go to an
 * AlignmentHolder on the main thread.
 */
package app.homescreen;

import android.view.View;
import android.widget.ImageView;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import layout.AlignmentHolder;
import app.dispatch.ListenerAdapter;

public final class ImageHideRequestClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public final ImageView image;

    public ImageHideRequestClickListener(HomeDataCallback callback, ImageView image) {
        this.callback = callback;
        this.image = image;
    }

    @Override
    public final void onClick(final View view) {
        final ImageView imageView = this.image;
        // INVISIBLE keeps the image's space in the layout, so surrounding views do not shift.
        imageView.setVisibility(View.INVISIBLE);
        // The cast requires the host activity to be a MainActivity; the same activity is handed to
        // both the source and the subscriber.
        final MainActivity mainActivity = (MainActivity) this.callback.fragment.getActivity();
        Observable.create(new ListenerAdapter(mainActivity, 11)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlignmentHolder(mainActivity, 12));
    }
}
