package app.request;

import android.content.Context;

import com.garvidor.library.MessagingController;
import com.garvidor.library.push.models.PushPlatformToken;
import com.garvidor.library.push.models.PushPlatformType;

import api.MobileService;

import app.garvidor.core.KeyValueStore;
import app.scheduling.WorkScheduler;
import app.session.UserManager;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the push plugins the app passed to initialize, and gives the push token they delivered
 * (kept as the user's push token).
 */
public final class RequestSender {

    public final Context context;
    public final KeyValueStore storage;
    public final MessagingController messagingController;
    public final UserManager userManager;
    public final WorkScheduler workScheduler;
    private final List<MobileService> mobileServices = new ArrayList<>();

    public RequestSender(Context context,
                         KeyValueStore storage,
                         MessagingController messagingController,
                         UserManager userManager,
                         WorkScheduler workScheduler) {
        this.context = context;
        this.storage = storage;
        this.messagingController = messagingController;
        this.userManager = userManager;
        this.workScheduler = workScheduler;
    }

    public synchronized void setMobileServices(List<? extends MobileService> services) {
        mobileServices.clear();
        mobileServices.addAll(services);
    }

    public synchronized Collection<MobileService> getMobileServices() {
        return new ArrayList<>(mobileServices);
    }

    /**
     * Without a stored token this gives an empty (not valid) token on the first plugin's platform,
     * or on NONE when there is no plugin.
     */
    public Single<PushPlatformToken> getPushToken() {
        return userManager.loadUser()
                .filter(user -> user.getPushToken() != null)
                .map(user -> user.getPushToken())
                .toSingle(new PushPlatformToken(defaultPlatformType(), ""));
    }

    private synchronized PushPlatformType defaultPlatformType() {
        return mobileServices.isEmpty() ? PushPlatformType.NONE : mobileServices.get(0).getPlatformType();
    }
}
