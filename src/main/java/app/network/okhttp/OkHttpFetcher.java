/*
 * Glide fetcher that loads a GlideUrl over OkHttp and hands Glide the response body as an
 * InputStream. loadData copies the URL and every header into a request, saves Glide's callback and
 * enqueues the call with this object as OkHttp's callback. OkHttp then reports through onFailure
 * or onResponse on its own thread, and either one passes the result on through the saved callback.
 * cancel reaches the in-flight call through the volatile field. cleanup closes the stream and body
 * that onResponse stored, then drops the callback.
 */
package app.network.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Supplies an InputStream for the request built in loadData. onFailure receives the IOException if the
 * call fails, and onResponse receives the response.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;

    private InputStream stream;
    private ResponseBody responseBody;
    private DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile so that a cancel on another thread sees the call that loadData assigned.
     */
    private volatile Call call;


    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        try {
            // Read into a local before the null check. An IOException from closing the stream is
            // ignored, so the response body below is still closed.
            InputStream stream = this.stream;
            if (stream != null) {
                stream.close();
            }
        } catch (IOException exception) {
            // nothing todo
        }
        ResponseBody body = this.responseBody;
        if (body != null) {
            body.close();
        }
        this.callback = null;
    }

    @Override
    public void cancel() {
        // A cancel that arrives before loadData finds null here and does nothing.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before the call is created and started, because both onFailure and onResponse read it.
        this.callback = callback;

        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Stored even for a failed status, so cleanup still closes the body.
        responseBody = response.body();
        // isSuccessful covers codes 200 to 299. A 404, for example, goes to the else branch as
        // HttpException(message, 404).
        if (response.isSuccessful()) {
            // A null body throws here. OkHttp reports the length as -1 when the server sent none.
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
