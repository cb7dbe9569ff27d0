package app.support;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * Holds the HTTP client that the phone-login service is built on.
 */
public class DefaultServiceStarter implements ServiceStarter {

    private OkHttpClient client;

    @Override
    public void configure(Application application) {
        getHttpClient();
    }

    @Override
    public synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
        return client;
    }

}
