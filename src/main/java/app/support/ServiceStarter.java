package app.support;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * Both members are abstract; configure receives the Application, createWorker returns z_2.
 */
public interface ServiceStarter {

    void configure(Application application);

    OkHttpClient createWorker();

}
