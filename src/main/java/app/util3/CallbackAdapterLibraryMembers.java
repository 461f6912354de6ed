package app.util3;

import handlers.ResultHandler;
import results.ResultInfo;

// CallbackAdapter's library-side consumer role: it hands a library's
// ResultInfo to a shrunk guava builder; no app code uses CallbackAdapter that way.
final class CallbackAdapterLibraryMembers implements ResultHandler {
    Object target;

    @Override
    public void accept(Object obj) {
        ResultInfo resultInfo = (ResultInfo) obj;
        (( com.google.common.collect.f_2.a_2) this.target).c(resultInfo);
    }
}
