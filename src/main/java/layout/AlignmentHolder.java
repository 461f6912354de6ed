package layout;

import app.ui.dialogs.LiveRatesManager;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of a live-rate request's body: {@code kind} 8 hands it to the given
 * {@link LiveRatesManager}, 12 to the main screen's manager. Each replaces the rates and tells
 * the manager's listener; the subscription is kept with the manager's disposables.
 */
public final class AlignmentHolder implements Observer<String> {
    public final Object target;
    public final int kind;

    public AlignmentHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    private LiveRatesManager manager() {
        return kind == 12 ? ((MainActivity) target).liveRatesManager : (LiveRatesManager) target;
    }

    @Override
    public void onSubscribe(Disposable d) {
        LiveRatesManager manager = manager();
        if (manager != null) {
            manager.disposables.add(d);
        }
    }

    @Override
    public void onNext(String json) {
        LiveRatesManager manager = manager();
        if (manager != null) {
            manager.handleMessage(json, "", false);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
