package gms.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

/** The remote side of an {@link IObjectWrapper}, reached through its binder. */
final class ObjectWrapperProxy extends zza implements IObjectWrapper {
    ObjectWrapperProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
