/*
 * Dagger-style factory that builds a new XmppConnectionManager on each get() call, pulling the
 * four dependencies from their providers at that moment rather than when the factory is created.
 */
package app.sent;

import app.client.ClientInfo;

import app.session.BrandDomainManager;
import app.session.JidFilter;
import app.session.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class XmppConnectionManagerFactory implements Factory {
    public final Provider<JidFilter> authorizerProvider;
    public final Provider<UserManager> userManagerProvider;
    public final Provider<BrandDomainManager> brandDomainManagerProvider;
    public final Provider<ClientInfo> clientInfoProvider;

    public XmppConnectionManagerFactory(Provider<JidFilter> authorizerProvider,
            Provider<UserManager> userManagerProvider, Provider<BrandDomainManager> brandDomainManagerProvider,
            Provider<ClientInfo> clientInfoProvider) {
        this.authorizerProvider = authorizerProvider;
        this.userManagerProvider = userManagerProvider;
        this.brandDomainManagerProvider = brandDomainManagerProvider;
        this.clientInfoProvider = clientInfoProvider;
    }

    @Override
    public Object get() {
        // No caching here: each call returns a separate manager with its own connection, flags and
        // relays, so whether one manager is shared depends on how this factory is used.
        return new XmppConnectionManager(
                authorizerProvider.get(),
                userManagerProvider.get(),
                brandDomainManagerProvider.get(),
                clientInfoProvider.get());
    }
}
