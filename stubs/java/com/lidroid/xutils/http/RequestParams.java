// Stand-in for xUtils 2 (not served by any registry): a small working replacement, the charset, headers, query and body parameters and files of a request.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final List<Header> headers = new ArrayList<Header>();
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<String> fileNames = new ArrayList<String>();
    private final List<File> files = new ArrayList<File>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /**
     * A second file under the same name adds a second part here, while xUtils 2 keeps file
     * parameters in a map keyed by name, so there the later file replaces the earlier one.
     */
    public void addBodyParameter(String name, File file) {
        fileNames.add(name);
        files.add(file);
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    /** The body: url-encoded in the charset, multipart when files were added, null when empty. */
    public HttpEntity getEntity() {
        Charset cs = Charset.forName(charset);
        if (files.isEmpty()) {
            return bodyParams.isEmpty() ? null : new UrlEncodedFormEntity(bodyParams, cs);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(cs);
        for (NameValuePair param : bodyParams) {
            builder.addTextBody(param.getName(), param.getValue(), ContentType.create("text/plain", cs));
        }
        for (int i = 0; i < files.size(); i++) {
            builder.addBinaryBody(fileNames.get(i), files.get(i));
        }
        return builder.build();
    }
}
