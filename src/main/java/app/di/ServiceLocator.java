package app.di;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

import app.util3.AppSession;

/**
 * The full-screen viewer's "onProductAddedUpdate" result: a product page changed the cart, so the
 * cart screens reload when they resume.
 */
public final class ServiceLocator implements FragmentResultListener {
    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        AppSession.getInstance().cartRefreshNeeded = true;
    }
}
