/*
 * Runs one of three callbacks by action: forwarding an Integer to the crop activity's selectImage,
 * finishing a cart shortlist's host activity after a qualifying activity result, and calling
 * onFailure on an API request. Any action other than 0 and 1 takes the failure branch, and every
 * branch returns Unit.
 */
package app.crop;

import app.cart4.CartShortlistFragment;

import app.util3.AppSession;

import com.evravan.jfimagepicker.ucrop.UCropActivity;

import network.ApiRequest;

public final class CropCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int action;
    public final Object target;

    public CropCallback(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                // The argument is cast to Integer, so any other type fails here.
                UCropActivity.selectImage((UCropActivity) this.target, (Integer) obj);
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                // Only a result code of -1 together with user role "0" closes the host activity;
                // any other combination leaves it open.
                if (result.getResultCode() == -1 && AppSession.getInstance().userRole.equals("0")) {
                    ((CartShortlistFragment) this.target).requireActivity().finish();
                }
                return kotlin.Unit.INSTANCE;
            default:
                Throwable cause = (Throwable) obj;
                ((ApiRequest) this.target).onFailure();
                return kotlin.Unit.INSTANCE;
        }
    }
}
