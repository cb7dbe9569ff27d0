package com.garvidor.library.hms.service;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import com.garvidor.app.demo.App;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.apiclient.models.user.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.injection.AppComponent;
import backendstub.BackendStub;
import backendstub.StubHost;

/** A new Push Kit token reaches the backend through the token work of the library that App initializes. */
@RunWith(RobolectricTestRunner.class)
public class GarvidorHuaweiMessagingServiceTest {
    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = StubHost.backend(); // before App builds the library, which reads the addresses
    }

    @Test
    public void newTokenReachesTheBackend() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        // as on a device (see GarvidorFirebaseMessagingServiceTest): default process, WorkManager started
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // the token work waits for a connected network, which on API 26+ WorkManager wants validated
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        AppComponent component = (AppComponent) ((GarvidorClient) GarvidorClient.getInstance()).component;
        String name = StubHost.newUser();
        component.userManagerProvider.get().saveUser(new User(name, "secret")).blockingGet();
        component.authServiceProvider.get().login(name, "secret").blockingGet();

        Robolectric.buildService(GarvidorHuaweiMessagingService.class).create().get().onNewToken("hms-token");

        long end = System.currentTimeMillis() + 20_000;
        while (!"hms-token".equals(backend.pushToken(name))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting: token at the backend");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
