/*
 * Holds one provider per AuthService dependency and calls them only when get() runs, never at
 * construction. Building the factory therefore creates none of the dependencies, and the component
 * can wire it before any of them exist.
 */
package app.auth;

import android.content.Context;

import com.garvidor.library.MessagingController;

import app.permission.PermissionRequester;
import app.request.RequestSender;
import app.scheduling.WorkScheduler;
import app.session.BrandDomainManager;
import app.session.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixsavo.RemoteDataSource;

/**
 * Builds the auth service from its eight dependencies. Each get() returns a new instance; the
 * component's DoubleCheck keeps it to one.
 */
public final class AuthServiceFactory implements Factory<AuthService> {
    /**
     * Providers are stored exactly as given with no null check, so a missing provider shows up
     * only as a NullPointerException at the first get().
     */
    public final Provider<UserManager> userManagerProvider;

    public final Provider<PermissionRequester> permissionRequesterProvider;

    public final Provider<RequestSender> requestSenderProvider;

    /**
     * AuthService sends registration, OAuth authentication and push-token updates through this
     * data source.
     */
    public final Provider<RemoteDataSource> remoteDataSourceProvider;

    public final Provider<BrandDomainManager> brandDomainManagerProvider;

    public final Provider<MessagingController> messagingControllerProvider;

    /**
     * AuthService uses the context to read the app key from the manifest meta-data and to schedule
     * push-token retries.
     */
    public final Provider<Context> contextProvider;

    /**
     * AuthService.updatePushToken uses this scheduler to queue the push-token update as background
     * work after a failed send.
     */
    public final Provider<WorkScheduler> workSchedulerProvider;

    /**
     * Parameter order here, the field order and the argument order in get() all match; a new
     * dependency must go in the same position in all three.
     */
    public AuthServiceFactory(
            Provider<UserManager> userManagerProvider,
            Provider<PermissionRequester> permissionRequesterProvider,
            Provider<RequestSender> requestSenderProvider,
            Provider<RemoteDataSource> remoteDataSourceProvider,
            Provider<BrandDomainManager> brandDomainManagerProvider,
            Provider<MessagingController> messagingControllerProvider,
            Provider<Context> contextProvider,
            Provider<WorkScheduler> workSchedulerProvider) {
        this.userManagerProvider = userManagerProvider;
        this.permissionRequesterProvider = permissionRequesterProvider;
        this.requestSenderProvider = requestSenderProvider;
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.brandDomainManagerProvider = brandDomainManagerProvider;
        this.messagingControllerProvider = messagingControllerProvider;
        this.contextProvider = contextProvider;
        this.workSchedulerProvider = workSchedulerProvider;
    }

    @Override
    public AuthService get() {
        // The providers are called in AuthService constructor order. A new expression never yields
        // null, so checkNotNullFromProvides always passes the instance straight through here.
        return Preconditions.checkNotNullFromProvides(
                new AuthService(
                        userManagerProvider.get(),
                        permissionRequesterProvider.get(),
                        requestSenderProvider.get(),
                        remoteDataSourceProvider.get(),
                        brandDomainManagerProvider.get(),
                        messagingControllerProvider.get(),
                        contextProvider.get(),
                        workSchedulerProvider.get()));
    }
}
