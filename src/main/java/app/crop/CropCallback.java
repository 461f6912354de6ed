package app.crop;

import Dd.n_2;

import Rd.l_2;

import app.cart4.CartShortlistFragment;

import app.util3.AppSession;

import com.evravan.jfimagepicker.ucrop.UCropActivity;

import network.ApiRequest;

/**
 * `action` picks the branch, and `target` must be the type that branch casts it to, or invoke
 * throws ClassCastException.
 */
public final class CropCallback implements l_2 {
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
                UCropActivity.selectImage((UCropActivity) this.target, (Integer) obj);
                return n_2.a;
            case 1:
                g.a_2 result = (g.a_2) obj;
                // Only field a equal to -1 together with user role "0" closes the host activity;
                // any other combination leaves it open.
                if (result.a == -1 && AppSession.getInstance().userRole.equals("0")) {
                    ((CartShortlistFragment) this.target).requireActivity().finish();
                }
                return n_2.a;
            default:
                // The cause is never inspected; every failure goes to onFailure.
                Throwable cause = (Throwable) obj;
                ((ApiRequest) this.target).onFailure();
                return n_2.a;
        }
    }
}
