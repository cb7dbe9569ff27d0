package app.support;

import android.app.Application;

import vd.z_2;

/**
 * Both members are abstract; configure receives the Application, createWorker returns z_2.
 */
public interface ServiceStarter {

    void configure(Application application);

    z_2 createWorker();

}
