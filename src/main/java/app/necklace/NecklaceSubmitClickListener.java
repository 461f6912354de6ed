/*
 * Runs when the submit dialog button is pressed. It dismisses the dialog, shows the loader and
 * builds two file URLs by prefixing the cdn setting to the first tag of the selected top part and
 * of the selected bottom part. Those URLs go to a MultiTaskCallback task.
 */
package app.necklace;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import java.util.ArrayList;
import java.util.List;

import handlers.ResultHandler;

import app.util3.AppSession;
import app.dispatch.MultiTaskCallback;
import app.ui.dialogs.LoaderDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class NecklaceSubmitClickListener implements DialogInterface.OnClickListener {
    public final NecklaceBuilder builder;

    public NecklaceSubmitClickListener(NecklaceBuilder builder) {
        this.builder = builder;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoaderDialog.getInstance().showLoading(builder);
        ArrayList<String> files = new ArrayList<>();

        // topIndex and bottomIndex must be valid positions in the session lists, and each selected
        // part must have at least one tag, or get throws.
        List<String> tags = AppSession.getInstance().topParts.get(builder.topIndex).tags;
        files.add(AppSession.getInstance().settings.get("cdn") + tags.get(0));

        tags = AppSession.getInstance().bottomParts.get(builder.bottomIndex).tags;
        files.add(AppSession.getInstance().settings.get("cdn") + tags.get(0));

        // The task is subscribed on the io scheduler, and ResultHandler receives its results on
        // the main thread.
        Observable.create(new MultiTaskCallback(16, builder, files))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultHandler(builder));
    }
}
