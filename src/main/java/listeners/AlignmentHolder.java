package listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

import app.ui.dialogs.LoaderDialog;
import com.evravan.jewelflowpro.common.models.ClientItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds the screen a row or a task answers to; {@code kind} says which: 2 the client list,
 * 15 the invitation list (their adapters read {@link #activity}), 16 the KAM order tracking
 * screen, which gets the images fetched for sharing. The product grid's adapter reads the same
 * owner as {@link #fragment}.
 */
public final class AlignmentHolder implements Observer<ArrayList<Uri>>, Function1<ClientItem, Unit> {
    public final Object activity;
    public final Object fragment;
    public final int kind;

    public AlignmentHolder(Object activity, int kind) {
        this.activity = activity;
        this.fragment = activity;
        this.kind = kind;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /** Kind 16: the loader goes, and the fetched images open the share chooser. */
    @Override
    public void onNext(ArrayList<Uri> uris) {
        android.app.Activity screen = (android.app.Activity) activity;
        LoaderDialog.getInstance().dismiss(screen);
        if (uris.isEmpty()) {
            Toast.makeText(screen, "Image not found", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        screen.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    @Override
    public void onError(Throwable e) {
        LoaderDialog.getInstance().dismiss((android.app.Activity) activity);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    /** Kind 2: a tapped client goes back to the order form (request 3555) under the keys it reads. */
    @Override
    public Unit invoke(ClientItem client) {
        android.app.Activity screen = (android.app.Activity) activity;
        Intent result = new Intent();
        result.putExtra("company_name", client.companyName);
        result.putExtra("usernane", client.userName);
        result.putExtra("client_user_id", client.userId);
        screen.setResult(-1, result);
        screen.finish();
        return Unit.INSTANCE;
    }
}
