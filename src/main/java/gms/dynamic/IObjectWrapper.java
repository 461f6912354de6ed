/*
 * Binder interface for wrapped objects. Its Stub's asInterface returns null for a null binder, the
 * local implementation when the binder belongs to this process, and otherwise a proxy that sends
 * calls over the binder under the same descriptor.
 */
package gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public interface IObjectWrapper extends IInterface {

    public abstract class Stub extends zzb implements IObjectWrapper {

        public static IObjectWrapper asInterface(IBinder iBinder) {
            Object obj;
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof IObjectWrapper) {
                obj = (IObjectWrapper) queryLocalInterface;
            } else {
                obj = new ObjectWrapperProxy(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
            return (IObjectWrapper) obj;
        }

        public Stub(String str) {
            super(str);
        }
    }
}
