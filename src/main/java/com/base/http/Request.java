/*
 * Describes one HTTP call as mutable public fields that HttpExecutor reads directly: method, URL,
 * text form pairs, file or bitmap parts, and how to decode the response. A Request is built with
 * create and chained setters, each of which returns the same instance. setCharset and
 * setBitmapSize both pick the response type, so whichever is called last wins. Adding any file or
 * bitmap part makes executePost send multipart instead of a URL-encoded form, while executeGet
 * uses only the text pairs.
 */
package com.base.http;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

public class Request {

    public int flag;
    public int method;
    public String url;
    /**
     * Null until the first addParam or addParams call, and executors test for null before use.
     */
    public List<Pair<String, String>> formParams;

    public List<Pair<String, ContentBody>> fileParams;

    /**
     * DEFAULT makes parseResponse return StreamUtils.read of the body.
     */
    public int bodyType = ResponseType.DEFAULT;

    //-----设置返回  类型 -------------------------------------------------------------
    public String charset;
    /**
     * When true, the Set-Cookie headers of a 200 response replace any stored cookie. When false,
     * they are saved only if no cookie is stored yet.
     */
    public boolean saveCookies;
    public int width;
    public int height;

    public static final class ResponseType {
        public static final int DEFAULT = 0;
        public static final int STRING = 10;
        public static final int BITMAP = 20;
    }

    private Request(int flag, int method, String url) {
        if (method < 0 || TextUtils.isEmpty(url)) {
        }

        this.flag = flag;
        this.method = method;
        this.url = url;
    }

    public static Request create(int flag, int method, String url) {
        return new Request(flag, method, url);
    }
    //---------自定义返回 类型 -------------------------------------------------------------

    public Request setCharset(String charset) {
        // Also sets bodyType, so a later setBitmapSize overrides this and vice versa.
        this.bodyType = ResponseType.STRING;
        this.charset = charset;
        return this;
    }

    public Request setBitmapSize(int width, int height) {
        this.bodyType = ResponseType.BITMAP;
        this.width = width;
        this.height = height;
        return this;
    }

    public Request setSaveCookies(boolean saveCookies) {
        this.saveCookies = saveCookies;
        return this;
    }

    //---------参数设置  添加参数 -------------------------------------------------------------

    public Request addParam(String key, String value) {

        // A pair whose key or value is null or empty is dropped without error.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this;
        }

        if (formParams == null) {
            formParams = new ArrayList<Pair<String, String>>();
        }
        formParams.add(new Pair<String, String>(key, value));
        return this;
    }

    /**
     * Unlike addParam, this appends every pair without checking for empty keys or values, and
     * duplicates are kept.
     */
    public Request addParams(List<Pair<String, String>> params) {

        if (params == null) {
            return this;
        }

        if (formParams == null) {
            formParams = new ArrayList<Pair<String, String>>();
        }
        formParams.addAll(params);
        return this;
    }

    public Request addFile(String key, String filePath) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath)) {
            return this;
        }

        File file = new File(filePath);
        // A path to a missing file is skipped without error.
        if (file == null || !file.exists()) {
            return this;
        }

        if (fileParams == null) {
            fileParams = new ArrayList<Pair<String, ContentBody>>();
        }
        fileParams.add(new Pair<String, ContentBody>(key,
                new FileBody(file)));
        return this;
    }

    public Request addBitmap(String key, String filename, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return this;
        }
        if (fileParams == null) {
            fileParams = new ArrayList<Pair<String, ContentBody>>();
        }
        // The bitmap is JPEG-encoded at quality 100 into memory now, so later changes to it do not
        // alter the upload.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        byte[] data = bao.toByteArray();
        fileParams.add(new Pair<String, ContentBody>(key,
                new ByteArrayBody(data, filename)));
        return this;
    }

    public static final class RequestMethod {
        public final static int GET = 1;
        public final static int POST = 2;
    }

    //-----------toString-------------------------------------------------------------

    @Override
    public String toString() {
        // Logged by both executors before sending. It lists each form pair and each part's
        // filename and length, and prints "null" for an absent list.
        StringBuilder sb = new StringBuilder();
        sb.append("RequestInfo ")
                .append(getMethodName()).append(" url=")
                .append(this.url).append(" stringParams={");

        if (this.formParams == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < formParams.size(); i++) {
                sb.append("{key=").append(formParams.get(i).first)
                        .append(",value=").append(formParams.get(i).second).append("}");
            }
        }

        sb.append("} bodyParams={");
        if (fileParams != null) {
            for (int i = 0; i < fileParams.size(); i++) {
                sb.append("{key=").append(fileParams.get(i).first)
                        .append(",Filename=").append(fileParams.get(i).second.getFilename())
                        .append(",ContentLength").append(fileParams.get(i).second.getContentLength())
                        .append("}");
            }
        } else {
            sb.append("null");
        }
        sb.append("}");
        return sb.toString();
    }

    private String getMethodName() {
        String methodName;
        // Any method number besides GET or POST prints as "null".
        switch (method) {
            case RequestMethod.GET:
                methodName = "GET";
                break;
            case RequestMethod.POST:
                methodName = "POST";
                break;
            default:
                methodName = "null";
                break;
        }
        return methodName;
    }
}
