/*
 * Saves a user and a brand domain through one AppComponent, then reads them through a second one
 * on the same context, playing a restart of the app. It then clears all stored data and checks
 * that newly built readers find nothing.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.garvidor.library.apiclient.models.user.BrandDomain;
import com.garvidor.library.apiclient.models.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.injection.AppComponent;
import keystore.InMemoryAndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserAndBrandDomainTest {

    @Test
    public void savedUserAndDomainLoadAfterRestartAndClear() {
        // Installed before any component exists, so every component built here uses the in-memory
        // key store.
        InMemoryAndroidKeyStoreProvider.install();
        Context context = ApplicationProvider.getApplicationContext();
        AppComponent first = new AppComponent(context);
        BrandDomain domain = new BrandDomain("127.0.0.1", 5222, "push1-1.xmpp.push-service.example");
        first.userManagerProvider.get().saveUser(new User("4915550001", "pw")).blockingGet();
        first.brandDomainManagerProvider.get().saveBrandDomain(domain).blockingGet();

        // A second component over the same files plays the next start of the app.
        AppComponent second = new AppComponent(context);
        User loaded = second.userManagerProvider.get().loadUser().blockingGet();
        assertEquals("4915550001", loaded.getIdentifier());
        assertEquals("pw", loaded.getPassword());
        // The identifier is also readable from the repository as a plain String under
        // USER_IDENTIFIER.
        assertEquals("4915550001", second.getRepository().readValue("USER_IDENTIFIER", String.class).blockingGet());
        // The domain read back must equal the saved one in host, port and name.
        assertEquals(domain, second.brandDomainManagerProvider.get().getOrLoadBrandDomain().blockingGet());

        second.userManagerProvider.get().clearAllStoredData().blockingGet();
        // A new component and a BrandDomainManager built directly on the repository ensure neither
        // read can come from an object that held the values before the clear.
        assertNull(new AppComponent(context).userManagerProvider.get().loadUser().blockingGet());
        assertNull(new BrandDomainManager(second.getRepository()).getOrLoadBrandDomain().blockingGet());
    }
}
