package handlers;

import com.evravan.jewelflowpro.common.models.Paging;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import java.util.HashMap;

import app.config2.ThemeConfig;
import app.necklace.NecklaceSaveListener;
import app.ui.dialogs.LoaderDialog;
import app.util3.SessionManager;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import network.ApiClient;

/**
 * Receives the outcome of the necklace image upload (MultiTaskCallback 16): cursor 30 when the
 * combined image is uploaded, which then saves the design under that image's name
 * (NecklaceSaveListener reads the reply); anything else, or an error, ends with the loader hidden.
 */
public final class ResultHandler implements Observer<Paging> {
    public final NecklaceBuilder builder;

    public ResultHandler(NecklaceBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onSubscribe(Disposable d) {
        builder.disposables.add(d);
    }

    @Override
    public void onNext(Paging paging) {
        if (paging.cursor != 30) {
            builder.savedFileName = "";
            LoaderDialog.getInstance().dismiss(builder);
            return;
        }
        builder.savedFileName = builder.genImgName;
        HashMap<String, String> data = new HashMap<>();
        data.put("company_code", ThemeConfig.getBrandToken());
        data.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        data.put("img_name", builder.genImgName);
        ApiClient.postTimed(builder, builder.apiConfig.baseUrl + "online_api/v3/examplestore/Necklace_Builder/save_order",
                data, false, "Necklace_Builder", "examplestore/Necklace_Builder/save_order", new NecklaceSaveListener(builder));
    }

    @Override
    public void onError(Throwable e) {
        builder.savedFileName = "";
        LoaderDialog.getInstance().dismiss(builder);
    }

    @Override
    public void onComplete() {
    }
}
