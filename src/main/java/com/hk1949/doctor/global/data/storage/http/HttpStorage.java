/*
 * Sends a JSON body to a URL by POST or GET through JsonRequestProxy and reports the outcome to an
 * OnHttpStorageListener. Each call builds its own proxy and anonymous response listener, so the
 * parser is the only state shared between calls. A reply counts as success only when its "result"
 * field equals the string "success". Any other reply fails with its "message" field wrapped in an
 * HttpException, and a transport error fails with an HttpException that carries no message.
 */
package com.hk1949.doctor.global.data.storage.http;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.request.JsonRequestProxy;

public class HttpStorage {

    /**
     * Created once in the constructor and read by every onResult callback to pull out the result
     * and message fields.
     */
    private DataParser dataParser;

    public HttpStorage() {
        dataParser = DataParserFactory.getDataParser();
    }

    /**
     * Posts content, or "{}" when it is empty, to url; onHttpSuccess gets the raw response string,
     * not a parsed object. onResponseSuccess and onResponseLocal do nothing here, so the listener
     * hears only from onResponseError and onResult.
     */
    public void post(String url, String content, final OnHttpStorageListener onHttpStorageListener) {
        JsonRequestProxy requestProxy = new JsonRequestProxy(url);
        requestProxy.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                onHttpStorageListener.onHttpFail(new HttpException());
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                // With the literal on the left, a null result value takes the failure branch
                // instead of throwing.
                if ("success".equals(dataParser.getValue(response, "result", String.class))) {
                    onHttpStorageListener.onHttpSuccess(response);
                } else {
                    onHttpStorageListener.onHttpFail(new HttpException(dataParser.getValue(response, "message",
                            String.class)));
                }
            }
        });
        requestProxy.post(getParams(content));
    }

    /**
     * Same flow as post, but the body goes out through requestProxy.get; success and failure
     * handling are identical.
     */
    public void get(String url, String content, final OnHttpStorageListener onHttpStorageListener) {
        JsonRequestProxy requestProxy = new JsonRequestProxy(url);
        requestProxy.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                onHttpStorageListener.onHttpFail(new HttpException());
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                if ("success".equals(dataParser.getValue(response, "result", String.class))) {
                    onHttpStorageListener.onHttpSuccess(response);
                } else {
                    onHttpStorageListener.onHttpFail(new HttpException(dataParser.getValue(response, "message",
                            String.class)));
                }
            }
        });
        requestProxy.get(getParams(content));
    }

    /**
     * Null or empty content becomes an empty JSON object, e.g. null -> "{}" and "" -> "{}", while
     * " " is sent unchanged because only length zero is checked.
     */
    private String getParams(String content) {
        return (content == null || content.length() == 0) ? "{}" : content;
    }

}
