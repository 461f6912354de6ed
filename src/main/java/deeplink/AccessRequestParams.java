package deeplink;

/** An access-request link waiting to be opened: the request's id. */
public final class AccessRequestParams {
    public final String id;

    public AccessRequestParams(String id) {
        this.id = id;
    }
}
