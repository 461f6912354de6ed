package app.catalogue;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One callback for several screens; kind picks the job: 19 the answer to the request to turn
 * Bluetooth on (scan when it is on, else close the scanner), 11 the titles of the slip tabs.
 */
public final class PopupCallback implements ActivityResultCallback<ActivityResult>, TabLayoutMediator.TabConfigurationStrategy {
    public final Object target;
    public final int kind;

    public PopupCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 19) {
            BluetoothScannerActivity activity = (BluetoothScannerActivity) target;
            if (result.getResultCode() == Activity.RESULT_OK) {
                activity.startScan();
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (kind == 11) {
            tab.setText(((PrintSlipActivity) target).tabs.get(position).getSecond());
        }
    }

    private Function1<Object, Unit> onRow;

    /** The video-call session list: a row's action (position, id, action) hands that row to the screen's handler. */
    @SuppressWarnings("unchecked")
    public <T> PopupCallback(List<T> rows, Function1<? super T, Unit> onRow) {
        this(rows, 0);
        this.onRow = (Function1<Object, Unit>) onRow;
    }

    public void onAction(int position, String id, String action) {
        onRow.invoke(((List<?>) target).get(position));
    }

    /** No kind acts on a dismiss. */
    public void onDismiss() {
    }
}
