package app.callbacks;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.evravan.jewelflowpro.common.models.Paging;

import callback.UploadCallback;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Hands one file upload's outcome to the Rx subscriber, in the cursor codes the batch callbacks
 * use: 30 when the file is uploaded, 40 when it failed.
 */
public final class EmitterUploadCallback implements UploadCallback {
    public final ObservableEmitter<Paging> emitter;

    public EmitterUploadCallback(ObservableEmitter<Paging> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onStateChanged(TransferState state) {
    }

    @Override
    public void onSuccess() {
        emit(30);
    }

    @Override
    public void onError(Exception e) {
        emit(40);
    }

    private void emit(int cursor) {
        Paging paging = new Paging();
        paging.cursor = cursor;
        emitter.onNext(paging);
        emitter.onComplete();
    }
}
