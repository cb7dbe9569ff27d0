package app.sent;

import app.client.ClientInfo;

import app.session.BrandDomainManager;
import app.session.JidFilter;
import app.session.UserManager;

import nb.c_2;
import qc.a_2;

/**
 * Each get() builds a new XmppConnectionManager from what the providers return at that moment.
 * Nothing is cached, so every call yields a separate connection owner.
 */
public final class XmppConnectionManagerFactory implements c_2 {
    public final a_2<JidFilter> authorizerProvider;
    public final a_2<UserManager> settingsProvider;
    public final a_2<BrandDomainManager> configProvider;
    public final a_2<ClientInfo> clientInfoProvider;

    public XmppConnectionManagerFactory(a_2<JidFilter> authorizerProvider,
            a_2<UserManager> settingsProvider, a_2<BrandDomainManager> configProvider,
            a_2<ClientInfo> clientInfoProvider) {
        this.authorizerProvider = authorizerProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.clientInfoProvider = clientInfoProvider;
    }

    @Override
    public Object get() {
        return new XmppConnectionManager(
                authorizerProvider.get(),
                settingsProvider.get(),
                configProvider.get(),
                clientInfoProvider.get());
    }
}
