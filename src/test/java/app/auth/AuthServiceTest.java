/*
 * Calls StubHost.backend(), builds an AppComponent on the application context and takes a fresh
 * name from StubHost.newUser() in each test. It then drives the user manager, auth service, remote
 * data source and brand domain manager with blocking calls. The first test checks that a
 * successful login leaves the same access token in the stored user and that a brand domain can
 * then be loaded. The second test checks the reason code each kind of refusal carries.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.push.models.PushPlatformType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.injection.AppComponent;
import backendstub.StubHost;
import io.reactivex.Single;

/** Login against the backend stub: registration, access token, brand domain, and the refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthServiceTest {

    @Test
    public void loginRegistersAndYieldsUserWithValidTokenAndBrandDomain() {
        StubHost.backend();
        Context context = ApplicationProvider.getApplicationContext();
        AppComponent component = new AppComponent(context);
        // The same generated name is used for saving, logging in and the identifier check.
        String name = StubHost.newUser();

        // As the start pipeline does: the user is saved first, then logged in.
        component.userManagerProvider.get().saveUser(new User(name, "secret")).blockingGet();
        // blockingGet makes the test wait for the login result, and an error from the chain is
        // rethrown here and fails the test.
        User user = component.authServiceProvider.get().login(name, "secret").blockingGet();

        assertEquals(name, user.getIdentifier());
        assertTrue(user.isAccessTokenValid());
        // The token login returned must be the one loadUser reads back afterwards from the user
        // manager.
        assertEquals(user.getAccessToken(), component.userManagerProvider.get().loadUser().blockingGet().getAccessToken());
        // The domain is compared as an exact literal, read only after login has completed.
        assertEquals("push1-1.xmpp.push-service.example",
                component.brandDomainManagerProvider.get().getOrLoadBrandDomain().blockingGet().getDomain());
    }

    @Test
    public void wrongAppKeyOrCredentialsGiveAuthenticationError() {
        StubHost.backend();
        AppComponent component = new AppComponent(ApplicationProvider.getApplicationContext());
        String name = StubHost.newUser();
        component.userManagerProvider.get().saveUser(new User(name, "secret")).blockingGet();
        // A good login first shows that the user exists. Each failure below then comes only from
        // the wrong app key, password or client.
        component.authServiceProvider.get().login(name, "secret").blockingGet();

        // register is called on the remote data source directly with the literal key
        // "other-app-key", not through the auth service.
        assertEquals(GarvidorAuthenticationError.REGISTRATION_NOT_FOUND_APPLICATION,
                reason(component.remoteDataSourceProvider.get().register("other-app-key", name, "secret", PushPlatformType.GMS)));
        assertEquals(GarvidorAuthenticationError.REGISTRATION_FORBIDDEN_WRONG_AUTH,
                reason(component.authServiceProvider.get().login(name, "wrong")));
        // authenticate with a client pair the backend does not know must give the invalid-client
        // reason.
        assertEquals(GarvidorAuthenticationError.OAUTH_BAD_REQUEST_INVALID_CLIENT,
                reason(component.remoteDataSourceProvider.get().authenticate("unknown", "client")));
    }

    /**
     * ignoreElement turns the Single into a Completable, whose blockingGet returns the error
     * instead of throwing it, or null on success. The assertTrue message is the error's text, or
     * "null" when the call unexpectedly succeeded.
     */
    private static int reason(Single<?> call) {
        Throwable error = call.ignoreElement().blockingGet();
        assertTrue(String.valueOf(error), error instanceof GarvidorAuthenticationError);
        return ((GarvidorAuthenticationError) error).getReasonCode();
    }
}
