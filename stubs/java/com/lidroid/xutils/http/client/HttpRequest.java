// Stand-in for xUtils 2 (not served by any registry): a small working replacement, an Apache request of the given method carrying RequestParams.
package com.lidroid.xutils.http.client;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;

import java.net.URI;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

    private final HttpMethod method;

    public HttpRequest(HttpMethod method, String uri) {
        this.method = method;
        setURI(URI.create(uri));
    }

    /** Adds the headers and query parameters; the body goes with every method but GET. */
    public void setRequestParams(RequestParams params) {
        if (params == null) {
            return;
        }
        for (Header header : params.getHeaders()) {
            addHeader(header);
        }
        if (!params.getQueryStringParams().isEmpty()) {
            String uri = getURI().toString();
            setURI(URI.create(uri + (uri.contains("?") ? "&" : "?")
                    + URLEncodedUtils.format(params.getQueryStringParams(), params.getCharset())));
        }
        if (method != HttpMethod.GET) {
            setEntity(params.getEntity());
        }
    }

    @Override
    public String getMethod() {
        return method.name();
    }

    public enum HttpMethod {
        GET, POST
    }
}
