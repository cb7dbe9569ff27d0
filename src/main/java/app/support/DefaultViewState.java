package app.support;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * Holds the HTTP client that the phone-login service is built on.
 */
public class DefaultViewState implements ServiceStarter {

    private OkHttpClient client;

    @Override
    public void configure(Application application) {
        createWorker();
    }

    @Override
    public synchronized OkHttpClient createWorker() {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
        return client;
    }

}
