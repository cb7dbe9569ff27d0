package app.auth;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garvidor.library.MessagingController;
import com.garvidor.library.apiclient.models.registration.RegistrationResponse;
import com.garvidor.library.apiclient.models.user.BrandDomain;
import com.garvidor.library.apiclient.models.user.OAuth2Settings;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.push.models.PushPlatformToken;
import com.garvidor.library.push.models.PushPlatformType;

import app.permission.PermissionRequester;
import app.request.RequestSender;
import app.scheduling.WorkScheduler;
import app.session.BrandDomainManager;
import app.session.UserManager;
import app.util.Logger;

import io.reactivex.Single;

import net.ixsavo.RemoteDataSource;

/**
 * Registers the user with the backend, gets its access token and sends its push token. Every
 * step stores its result through UserManager / BrandDomainManager, which need the user loaded or
 * saved first.
 */
public final class AuthService {

    public final UserManager userManager;
    public final PermissionRequester permissionRequester;
    public final RequestSender requestSender;
    public final RemoteDataSource remoteDataSource;
    public final BrandDomainManager brandDomainManager;
    public final MessagingController messagingController;
    public final Context context;
    public final WorkScheduler workScheduler;

    public AuthService(UserManager userManager,
                       PermissionRequester permissionRequester,
                       RequestSender requestSender,
                       RemoteDataSource remoteDataSource,
                       BrandDomainManager brandDomainManager,
                       MessagingController messagingController,
                       Context context,
                       WorkScheduler workScheduler) {
        this.userManager = userManager;
        this.permissionRequester = permissionRequester;
        this.requestSender = requestSender;
        this.remoteDataSource = remoteDataSource;
        this.brandDomainManager = brandDomainManager;
        this.messagingController = messagingController;
        this.context = context;
        this.workScheduler = workScheduler;
    }

    /**
     * Registers (POST /v1/apps/{appKey}/sessions) with the platform of the current push token,
     * saves the brand domain and the OAuth2 client of the registration, then gets an access token
     * (POST /oauth) for that client.
     */
    public Single<User> login(String identifier, String password) {
        return requestSender.getPushToken()
                .flatMap(pushToken -> register(identifier, password, pushToken.getPlatformType()))
                .flatMap(registration -> brandDomainManager
                        .saveBrandDomain(BrandDomain.Companion.fromRegistrationResponse(registration))
                        .flatMap(brandDomain -> userManager.applyRegistration(registration)))
                .flatMap(user -> {
                    OAuth2Settings settings = user.getOAuth2Settings();
                    return remoteDataSource.authenticate(settings.getClientId(), settings.getClientSecret());
                })
                .flatMap(userManager::refreshAccessToken)
                .doOnSuccess(user -> Logger.debug("AuthService login successful: %s", user.getIdentifier()))
                .doOnError(error -> Logger.error(error, "AuthService login failed"));
    }

    /**
     * Keeps the new push token as the user's and sends it. When sending fails, the update is
     * scheduled as background work and the error still reaches the caller.
     */
    public Single<User> updatePushToken(PushPlatformToken pushToken, User user) {
        return userManager.updatePushToken(pushToken)
                .flatMap(updatedUser -> sendPushToken(pushToken, user))
                .doOnError(error -> workScheduler.scheduleUpdatePushToken(context, pushToken));
    }

    /**
     * PATCH /v1/users/{idUser} with the user's access token, then records the token as the last
     * one the server has.
     */
    public Single<User> sendPushToken(PushPlatformToken pushToken, User user) {
        return remoteDataSource.updatePushToken(user.getId(), pushToken, user.getAccessToken())
                .flatMap(response -> userManager.updateLastSentPushToken(pushToken));
    }

    @SuppressWarnings("unchecked")
    private Single<RegistrationResponse> register(String identifier, String password, PushPlatformType platformType) {
        return Single.fromCallable(this::getAppKey)
                .flatMap(appKey -> (Single<RegistrationResponse>) remoteDataSource.register(appKey, identifier, password, platformType));
    }

    /**
     * The app key is the manifest meta-data com.garvidor.library.APP_KEY.
     */
    private String getAppKey() throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.garvidor.library.APP_KEY");
    }
}
