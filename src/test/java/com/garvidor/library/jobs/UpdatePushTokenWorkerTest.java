/*
 * Runs UpdatePushTokenWorker directly against the backend stub for a freshly registered and
 * logged-in user, with the worker reading its dependencies from the client's component as it would
 * in the app. The plain Application in @Config means App's start-up does not build that component,
 * so the setup builds it here on the test context. The test expires the login's access token
 * first, so the worker must get a 401 and recover from it before the new push token reaches the
 * backend.
 */
package com.garvidor.library.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.push.models.PushPlatformType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.UUID;

import app.injection.AppComponent;
import backendstub.BackendStub;
import backendstub.StubHost;

/** The push-token work against the backend stub, on the client's component as the worker gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdatePushTokenWorkerTest {
    private BackendStub backend;
    private Context context;
    private String name;

    @Before
    public void loggedIn() {
        backend = StubHost.backend();
        context = ApplicationProvider.getApplicationContext();
        GarvidorClient client = (GarvidorClient) GarvidorClient.getInstance();
        // GarvidorClient.getInstance() gives a shared instance, so any component left from an
        // earlier test is dropped before this test's one is built.
        client.component = null;
        AppComponent component = client.buildComponent(context);
        name = StubHost.newUser();
        component.userManagerProvider.get().saveUser(new User(name, "secret")).blockingGet();
        component.authServiceProvider.get().login(name, "secret").blockingGet();
    }

    @Test
    public void unauthorizedLogsInAgainOnce() {
        // Clears the stub's tokens, so the access token from the login above is answered with 401
        // on its next use.
        backend.expireAccessTokens();

        assertEquals(ListenableWorker.Result.success(), runWorker("token-2"));
        assertEquals("token-2", backend.pushToken(name));
        // The stub's issued-token count must be 1, which the test takes as the worker logging in
        // again only once.
        assertEquals(1, backend.state().issuedTokens());
    }

    private ListenableWorker.Result runWorker(String token) {
        // "ppt" carries the platform's id (GMS here) and "pt" the token to send.
        Data input = new Data.Builder().putInt("ppt", PushPlatformType.GMS.getId()).putString("pt", token).build();
        // The worker is built by hand with no WorkManager behind it; Runnable::run makes any
        // background executor work run on the calling thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // createWork() gives a Single, and blockingGet waits on the test thread for the worker's
        // Result.
        return new UpdatePushTokenWorker(context, parameters).createWork().blockingGet();
    }
}
