package endpoints;

import app.util3.AppSession;

/**
 * The API-path step of the request URLs: appends the versioned API path (e.g. "online_api/v3/")
 * to the url being built and hands back the session, whose settings give the module folder that
 * follows (e.g. "append_kam_path_folder"). The config argument is the caller's server config; the
 * url already starts with its base URL.
 */
public final class ApiEndpoints {
    private ApiEndpoints() {}

    public static AppSession appendPath(Object config, StringBuilder url, String apiPath) {
        url.append(apiPath);
        return AppSession.getInstance();
    }

    public static AppSession appendApiPath(Object config, StringBuilder url, String apiPath) {return appendPath(config, url, apiPath);}
    public static AppSession appendApiRoot(Object config, StringBuilder url, String apiPath) {return appendPath(config, url, apiPath);}
    public static AppSession appendBasePath(Object config, StringBuilder url, String apiPath) {return appendPath(config, url, apiPath);}
    public static AppSession appendVersionPath(Object config, StringBuilder url, String apiPath) {return appendPath(config, url, apiPath);}
    public static AppSession resolveConfig(Object config, StringBuilder url, String apiPath) {return appendPath(config, url, apiPath);}
}
