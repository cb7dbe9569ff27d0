package app.support;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * Both members are abstract; configure receives the Application, getHttpClient returns the client.
 */
public interface ServiceStarter {

    void configure(Application application);

    OkHttpClient getHttpClient();

}
