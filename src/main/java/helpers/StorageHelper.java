package helpers;

import app.util3.AppSession;

/** Where the KAM order's images go on S3: the session's upload folder for them. */
public final class StorageHelper {
    public static StorageHelper instance;

    public static String getFolderName() {
        return AppSession.getInstance().baseUrl + "/uploads/kam_order_images";
    }
}
