package app.network.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import g2.h_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import u2.c_2;
import u2.k_2;

import vd.b0_2;
import vd.d0_2;
import vd.e0_2;
import vd.e_2;
import vd.f_2;

/**
 * Supplies an InputStream for the request built in loadData. f receives the IOException if the
 * call fails, and c receives the response.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, f_2 {
    private final e_2.a_2 callFactory;
    private final h_2 glideUrl;

    private InputStream stream;
    private e0_2 responseBody;
    private DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile so that cancel(), which may run on another thread, sees the call assigned in
     * loadData.
     */
    private volatile e_2 call;


    public OkHttpFetcher(e_2.a_2 callFactory, h_2 glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // A failed stream close is swallowed so that the response body below is still closed and
        // the callback still cleared.
        try {
            InputStream stream = this.stream;
            if (stream != null) {
                stream.close();
            }
        } catch (IOException exception) {
            // nothing todo
        }
        e0_2 body = this.responseBody;
        if (body != null) {
            body.close();
        }
        this.callback = null;
    }

    @Override
    public void cancel() {
        e_2 call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public a2.a_2 getDataSource() {
        return a2.a_2.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        b0_2.a_2 requestBuilder = new b0_2.a_2().p(glideUrl.h());
        for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.a(key, headerEntry.getValue());
        }
        b0_2 request = requestBuilder.b();
        // Stored before the call is created and started, because both f and c read it.
        this.callback = callback;

        call = callFactory.d(request);
        call.t(this);
    }

    @Override
    public void f(e_2 call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void c(e_2 call, d0_2 response) {
        // Kept in a field before the status check so cleanup closes it on both the success and the
        // failure path.
        responseBody = response.a();
        if (response.B()) {
            long contentLength = k_2.d(responseBody).f();
            // Held in a field so cleanup closes it once the consumer is done.
            stream = c_2.b(responseBody.a(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.E(), response.j()));
        }
    }
}
