package util;

import java.util.Map;

/** The url of a request with its post parameters as a query string, for the request log. */
public final class QueryStringBuilder {
    private final String url;
    private final Map<String, String> params;

    public QueryStringBuilder(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String build() {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        return sb.toString();
    }
}
