package app.export;

import H5.d_2;
import H5.r_2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// DbExportHandler's library roles: a shrunk Firebase component factory
// (library-version component) and a shrunk firebase-messaging task listener; no app code
// builds a DbExportHandler for them.
final class DbExportHandlerLibraryMembers implements OnCompleteListener, d_2 {
    public final Object target;
    public final Object provider;

    DbExportHandlerLibraryMembers(Object target, Object provider) {
        this.target = target;
        this.provider = provider;
    }

    @Override
    public Object e(r_2 serviceLocator) {
        Context context = serviceLocator.a(Context.class);
        String libraryVersion = ((q6.e_2.a_2) this.provider).c(context);
        return new q6.a_2((String) this.target, libraryVersion);
    }

    @Override
    public void onComplete(Task task) {
        int requestCode = n6.h_2.f;
        ((n6.h_2) this.target).a((Intent) this.provider);
    }
}
