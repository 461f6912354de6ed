package app.export;

import H5.d_2;
import H5.r_2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// DbExportHandler's library roles, moved here unedited: a Firebase component factory that builds
// the package-private LibraryVersion, and a completion hand-over to Firebase's internal n6.h_2, by
// shrunk names the served Firebase libraries don't have; the app only uses its onFile role.
final class DbExportHandlerLibraryMembers implements OnCompleteListener, d_2 {
    Object target;
    Object provider;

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
