/*
 * Runs one HttpRequest on a background thread and hands the body text to the listener. The
 * listener gets text only for an HTTP 200 response, and null for any other status, an IOException
 * or an unset request.
 */
package jp.gr.java_conf.yamato.android.mylocations.task;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.gr.java_conf.yamato.mytools.net.HttpRequest;
import jp.gr.java_conf.yamato.mytools.net.HttpResponse;

public class HttpRequestTask extends BackgroundTaskFragment<HttpResponse> {
    private HttpRequest mHttpRequest;
    private OnCompleteListener mListener;
    
    public static interface OnCompleteListener {
        public void onComplete(String result);
    }

    public void setHttpRequest(HttpRequest request) {
        mHttpRequest = request;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    public HttpRequest getHttpRequest() {
        return mHttpRequest;
    }

    @Override
    protected HttpResponse doBackgroundTask() {
        if (getHttpRequest() == null) {
            return null;
        }

        HttpResponse response = null;

        try {
            mHttpRequest.connect();
            response = mHttpRequest.getHttpResponse();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The request is destroyed and cleared even after a failure, so running the task again
            // returns null until setHttpRequest is called with a new request.
            mHttpRequest.destroy();
            mHttpRequest = null;
        }

        return response;
    }

    @Override
    protected void onTaskFinished(HttpResponse response) {
        // The listener is called only after the base class has finished its own handling, and only
        // if one was set.
        super.onTaskFinished(response);

        String result = null;
        if (response != null) {
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = response.getHttpContent().getText();
            }
        }
        if (mListener != null) {
            mListener.onComplete(result);
        }
    }
}
