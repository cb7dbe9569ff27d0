/*
 * Serves as the library's one shared facade, handed out by getInstance. initialize injects this
 * instance through buildComponent, which has to happen before serviceBus, templateManager and the
 * other injected collaborators are touched. It then stores the delegate and templates, sets
 * initializedSubject to true and starts the available push services. Guarded calls go through
 * checkInitialized, whose isInitialized wait watches that relay. Data calls are RxJava pipelines
 * that report to a ResultCallback, and connection work goes to serviceBus as MessagingEvent
 * objects: start from login, stop from stopService, opened from markMessageAsOpened and
 * authentication errors from sendMessage.
 */
package com.garvidor.library;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.garvidor.common.Preconditions;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.LibraryConfigurationException;
import com.garvidor.library.exceptions.LibraryStateException;
import com.garvidor.library.exceptions.SystemConfigurationException;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.messages.GarvidorMessageTransformation;
import com.garvidor.library.push.models.PushPlatformType;
import com.garvidor.library.push.models.PushPluginType;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import app.util.Logger;
import app.util.StringUtils;
import app.util.SystemChecks;

import app.injection.AppComponent;
import app.injection.AppInjector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import api.MessagingDelegate;
import api.MobileService;
import api.NotificationIntentProvider;
import api.RecoverableCallback;
import api.ResultCallback;
import api.ClientInitializer;

import app.session.BrandDomainManager;
import app.session.UserManager;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import com.jakewharton.rxrelay2.BehaviorRelay;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataTransforms;
import androidx.paging.PagingSource;
import androidx.paging.rxjava2.PagingRx;

import kotlinx.coroutines.CoroutineScope;

import app.notification.MessageNotificationManager;
import app.notification.NotificationTemplateManager;
import app.notification.NotificationTemplate;

import app.request.RequestSender;

import app.auth.AuthService;

import app.garvidor.core.MessageStore;
import app.garvidor.core.KeyValueStore;
import app.garvidor.core.ProfileImageStore;
import app.garvidor.core.UnconfirmedMessageStore;
import app.garvidor.core.SecureStoreManager;

import app.permission.PermissionRequester;

import app.sent.XmppSentMessageManager;

import androidx.paging.Pager;

/**
 * Single entry point into the library, reached through getInstance. Most calls need initialize to
 * have run first; otherwise checkInitialized throws with "Please, initialize Garvidor.".
 */
public final class GarvidorClient implements GarvidorApi {

    public static String WAKE_ACTION = "garvidor_wake";
    /**
     * The priority argument is ignored, so every record, errors included, is written at debug
     * level.
     */
    public static final Logger.Printer LOG_LISTENER = new Logger.Printer() {
        @Override
        public final void log(int priority, String tag, String message, Throwable error) {
            Log.d(tag, message, error);
        }
    };
    /**
     * Filled lazily by getInstance under the class lock; the field itself is public and non-final.
     */
    public static GarvidorClient instance;
    /**
     * Starts out empty and gets the application context from the first initialize. Because the
     * reference is weak, get may return null later, which sendMessage and notifyMessageOpened
     * check before using it.
     */
    public WeakReference<Context> contextRef = new WeakReference<>(null);
    /**
     * Created once by buildComponent and reused on later calls, so repeated initialize calls
     * inject from the same component.
     */
    public AppInjector component;
    /**
     * Set only through setUser. login reads it together with password and switches to the stored
     * user's credentials when either one is empty.
     */
    public String identifier;
    public String password;
    public SecureStoreManager secureStoreManager;
    public ClientInitializer clientInitializer;
    public AuthService authService;
    public MessagingController serviceBus;
    public RequestSender mobileServices;
    public KeyValueStore preferences;
    public NotificationIntentProvider notificationIntentProvider;
    public SystemChecks systemChecks;
    public PermissionRequester permissionChecker;
    public MessageStore repository;
    public XmppSentMessageManager sentMessageManager;
    public ResultCallback<PushPlatformType> pushPlatformCallback;
    public ProfileImageStore profileImageStore;
    public GarvidorMessageTransformation messageTransformation;
    public UserManager userStore;
    public BrandDomainManager brandDomainManager;
    public UnconfirmedMessageStore unconfirmedMessageStore;
    public ResultCallback<Boolean> stateListener;
    public NotificationTemplateManager templateManager;
    /**
     * Core and maximum size are both 2 and the queue is unbounded, so the pool never grows past
     * two threads. Paging items waiting to be converted queue up instead.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Holds the latest value and replays it to each new subscriber. isInitialized depends on this
     * for both its fast check and its filtered wait.
     */
    public final BehaviorRelay<Boolean> initializedSubject = BehaviorRelay.createDefault(false);
    private PushPluginType pushPlugin;
    /**
     * Its flags are read and written directly by the notification enable and disable methods and
     * by isModalNotificationEnabled.
     */
    public MessageNotificationManager notificationManager;

    // retries up to three times, pairing each error with an attempt number
    private ObservableSource retryOnTimeout(Observable<Throwable> errors) {
        // Observable.range(1, 3) supplies only three attempt numbers, so zipWith limits how many
        // errors reach handleInitializationWaitError. The zipped value is the error itself and the
        // number is dropped.
        return errors
                .zipWith(Observable.range(1, 3), (BiFunction<Throwable, Integer, Throwable>) (error, attempt) -> error)
                .flatMap(error -> handleInitializationWaitError(error));
    }

    /**
     * Used as a Pager factory, so each new paging generation calls it again for a fresh source.
     */
    private PagingSource<Integer, GarvidorDbMessage> getMessagesByChannel(String channel) {
        return repository.pagedMessages(channel);
    }

    /**
     * matches is always true here, because markMessageAsOpened filters out false results before
     * calling this method.
     */
    private void notifyMessageOpened(final String uuid, Boolean matches) {
        Logger.debug("Notifying message with uuid " + uuid + " as opened");
        final Context context = contextRef.get();
        if (context != null) {
            // The notification is cancelled on the main thread with uuid.hashCode() as its id.
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override public final void run() {
                    notificationManager.cancel(uuid.hashCode());
                }
            });
        }
        // The opened event is dispatched even when the context has been cleared and nothing was
        // cancelled.
        serviceBus.dispatch(new MessagingEvent.NotifyMessageOpenedCommandEvent(uuid));
    }

    /**
     * Runs from doOnSubscribe in stopService, so the stop command goes out only once the state
     * stream is being subscribed. The disposable is not used.
     */
    private void onServiceStopRequested(Disposable disposable) {
        Logger.debug("Garvidor Service stop requested", this);
        serviceBus.dispatch(MessagingEvent.StopCommandEvent.INSTANCE);
    }

    /**
     * Each item is converted with GarvidorMessage.create on the two-thread executor rather than on
     * the thread that collects pages.
     */
    private PagingData<GarvidorMessage> mapMessages(PagingData<GarvidorDbMessage> messages) {
        return PagingDataTransforms.map(messages, executor, GarvidorMessage::create);
    }

    private PagingData<GarvidorMessage> mapMessagePage(PagingData<GarvidorDbMessage> list) {
        return PagingDataTransforms.map(list, executor, GarvidorMessage::create);
    }

    /**
     * Supplies the channel-less messages that getAllMessages pages through.
     */
    private PagingSource<Integer, GarvidorDbMessage> getInboxSource() {
        return repository.pagedMessagesWithoutChannel();
    }

    /**
     * Both the method and the block lock GarvidorClient.class. Java monitors are reentrant, so the
     * inner block never waits. Every caller gets the same instance.
     */
    public static synchronized GarvidorApi getInstance() {
        GarvidorClient client;
        synchronized (GarvidorClient.class) {
            if (instance == null) instance = new GarvidorClient();
            client = instance;
        }
        return client;
    }

    /**
     * Reached only through handleInitializationWaitError, which posts it to the main thread.
     */
    private void reinitializeClient() {
        clientInitializer.initializeClient();
    }

    /**
     * Other error types pass through untouched. doOnError does not consume the error, so
     * sendMessage's callback still receives it either way.
     */
    private void handleAuthenticationError(Throwable error) {
        if (error instanceof GarvidorAuthenticationError)
            serviceBus.dispatch(new MessagingEvent.AuthenticationErrorEvent((GarvidorAuthenticationError) error));
    }

    /**
     * Decides how the initialization wait retries. A TimeoutException reinitializes the client and
     * yields a value at once. An InterruptedException waits 5 seconds first. Any other error is
     * passed on unchanged.
     */
    private ObservableSource handleInitializationWaitError(Throwable error) {
        if (error instanceof TimeoutException) {
            // clientInitializer stays null until initialize assigns it, so a wait that times out
            // before then goes on without a reset.
            if (clientInitializer != null) AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override public final void run() {
                    reinitializeClient();
                }
            });
            // Emitting any item from the retryWhen handler resubscribes the 5-second wait right
            // away.
            return Observable.just(true);
        } else if (error instanceof InterruptedException)
            return Observable.timer(5, TimeUnit.SECONDS, Schedulers.io());
        else return Observable.error(error);
    }

    /**
     * If initialize has not run yet, this can block through isInitialized's retry wait before
     * failing. login relies on the failure surfacing as IllegalStateException.
     */
    public final void checkInitialized() {
        Preconditions.checkState(isInitialized(), "Please, initialize Garvidor.");
    }

    @Override public final void clearMessages(final ResultCallback<Boolean> callback) {
        checkInitialized();
        Preconditions.checkNotNull(callback);
        // concat subscribes to each clear only after the previous one succeeds, so a failure in
        // repository.clearMessages skips the other two and goes to callback.onError. The profile
        // cache Completable is turned into a Single of true so it fits the sequence.
        Single.concat(repository.clearMessages(), unconfirmedMessageStore.clearUnconfirmed(), profileImageStore.clearProfileCache().toSingleDefault(true))
                // the collected value is never changed, so the result is always true
                .collect(() -> Boolean.TRUE, (result, value) -> {
                    if (result) {
                        value.booleanValue();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error));
    }

    /**
     * Returns true unconditionally once the initialization check passes.
     */
    @Override public final boolean enableStatusBarNotification() {
        checkInitialized();
        notificationManager.setStatusBarEnabled(true);
        return true;
    }

    @Override public final void stopService(final ResultCallback<Boolean> callback) {
        Preconditions.checkNotNull(callback);
        // Nothing here checks initialization. blockingGet rethrows the timeout or stream error
        // after doOnError has already told the callback, so the catch below only logs it.
        try {
            // The calling thread blocks until the first IdleState or StoppedState arrives or 30
            // seconds pass. Subscribing is what sends StopCommandEvent, through
            // onServiceStopRequested.
            serviceBus.getConnectionState()
                    .doOnSubscribe(disposable -> onServiceStopRequested(disposable))
                    .filter(state -> state instanceof IdleState || state instanceof StoppedState)
                    .timeout(30, TimeUnit.SECONDS, Schedulers.io())
                    .firstOrError()
                    .doOnSuccess(state -> callback.onSuccess(true))
                    .doOnError(error -> callback.onError(new Exception("Can't stop Garvidor in 30 seconds", error)))
                    .blockingGet();
        } catch (Exception ex) {
            Logger.error(ex, "Garvidor Service stop requested error!");
        }
    }

    /**
     * Clears the modal flag without any permission check, unlike enableModalNotification.
     */
    @Override public final boolean disableModalNotification() {
        checkInitialized();
        notificationManager.setModalEnabled(false);
        return true;
    }

    /**
     * Stored without an initialization check, so it may be set before initialize runs.
     */
    @Override public final GarvidorApi setStateListener(ResultCallback<Boolean> callback) {
        stateListener = callback;
        return this;
    }

    @Override public final boolean enableModalNotification() {
        checkInitialized();
        try {
            // The overlay check runs first, so the modal flag is turned on only when that check
            // passes.
            systemChecks.checkOverlayPermission();
            notificationManager.setModalEnabled(true);
            return true;
        } catch (LibraryConfigurationException ex) {
            // A configuration error is only logged, and the method answers false.
            Logger.error(ex, StringUtils.nullToEmpty(ex.getMessage()));
        } catch (SystemConfigurationException ex) {
            // Only reason code 100 leads to requesting the overlay permission. enableModalNotification
            // still returns false in that case.
            if (ex.getReasonCode() == SystemConfigurationException.REASON_SYSCFG_OVERLAYS_CAN_DRAW) systemChecks.requestOverlayPermission();
            else Logger.error(ex, StringUtils.nullToEmpty(ex.getMessage()));
        }
        // Reached by both catch branches, including the one that requests the overlay permission.
        return false;
    }

    /**
     * A null or blank channel deletes the messages that have no channel instead of a named
     * channel's messages.
     */
    @Override public final void deleteChannel(final ResultCallback<Boolean> callback, String channel) {
        checkInitialized();
        Preconditions.checkNotNull(callback);
        Single<Integer> delete;
        if (StringUtils.isBlank(channel)) delete = repository.deleteMessagesWithoutChannel();
        else delete = repository.deleteMessagesInChannel(channel);
        // The result is true only if at least one row was deleted: 0 gives false and 4 gives true.
        delete.map(amount -> amount > 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error));
    }

    @Override public final <T extends MobileService> void initialize(Context context, ClientInitializer clientInitializer,
                                                           MessagingDelegate messagingDelegate, List<T> list,
                                                           NotificationIntentProvider notificationIntentProvider,
                                                           NotificationTemplate notificationTemplate,
                                                           Collection<NotificationTemplate> collection,
                                                           ResultCallback<Boolean> resultCallback) {
        // Any exception in this block, null-argument failures included, is passed to
        // resultCallback.onError instead of being thrown to the caller.
        try {
            Preconditions.checkNotNull(context, "context cannot be null. Use this method in you Application" +
                    " class and use _this_ as Context");
            Preconditions.checkNotNull(clientInitializer, "initializer cannot be null");
            Preconditions.checkNotNull(messagingDelegate, "eventDelegate cannot be null");
            Preconditions.checkNotNull(list, "mobileServices cannot be null");
            Preconditions.checkNotNull(notificationIntentProvider, "notificationIntentProvider cannot be null");
            Preconditions.checkNotNull(notificationTemplate, "mainNotificationChannelTemplate cannot be null");
            Preconditions.checkNotNull(resultCallback, "callback cannot be null");
            // Only the first call stores a context. Later calls keep the application context
            // already held.
            if (contextRef.get() == null) contextRef = new WeakReference<>(context.getApplicationContext());
            // Has to precede every use of serviceBus, templateManager and mobileServices, since
            // those fields are filled by injection.
            buildComponent(context);
            this.clientInitializer = clientInitializer;
            serviceBus.setDelegate(messagingDelegate);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new ClientLifecycleObserver(this));
            MessageNotificationManager.createStatusChannel(context);
            this.notificationIntentProvider = notificationIntentProvider;
            // Both template updates run as fire-and-forget subscriptions. A failure is only logged
            // and does not stop initialize from succeeding.
            templateManager.setDefaultNotificationTemplate(notificationTemplate)
                    .subscribe(result -> Logger.debug("Notification template set to: " + notificationTemplate),
                            error -> Logger.error(error, "Can't set push notification template"));
            if (collection != null) templateManager.setOtherNotificationTemplates(collection)
                    .subscribe(result -> Logger.debug("Other notification templates set"),
                            error -> Logger.error(error, "Can't set other notification templates"));
            // Set before the push services are registered. If a later step throws, the callback
            // gets onError while the client already counts as initialized.
            initializedSubject.accept(true);
            mobileServices.setMobileServices(list);
            for (T service : list) {
                boolean available;
                try {
                    // Availability is awaited on the calling thread, one service after another.
                    available = service.isAvailable(context).blockingGet();
                } catch (Throwable error) {
                    // An availability check that fails counts the same as an unavailable service,
                    // which is then skipped.
                    available = false;
                    Logger.debug("Push provider %d unavailable", service.getPlatformType().getId());
                }
                if (available) service.initialize(context);
            }
            // Reported after every available service has been initialized.
            resultCallback.onSuccess(true);
        } catch (Exception ex) {
            resultCallback.onError(ex);
        }
    }

    @Override public final void login(RecoverableCallback<Boolean> callback) {
        try {
            checkInitialized();
        } catch (IllegalStateException ex) {
            // The state failure is wrapped as INVALID_STATE and handed to the callback, so login
            // never throws for it.
            callback.onError(new LibraryStateException(LibraryStateException.INVALID_STATE, ex.getMessage(), ex));
            return;
        }
        Context context = contextRef.get();
        ArrayList<Throwable> issues = new ArrayList<>();

        // Local copies keep a stored user's credentials from overwriting the fields set by
        // setUser.
        String identifier = this.identifier;
        String password = this.password;
        // If either field is empty, both values come from the stored user. For example, with no
        // setUser call both fields are null, and loadUser decides the pair. If no user is found or
        // loading fails, the locals stay null and the checks below reject them.
        if (TextUtils.isEmpty(this.identifier) || TextUtils.isEmpty(this.password)) {
            User user = null;
            try {
                user = userStore.loadUser().blockingGet();
            } catch (Throwable ignored) {
                // falls back to the credentials set on this instance
            }
            if (user != null) {
                identifier = user.getIdentifier();
                password = user.getPassword();
            }
        }
        try {
            Preconditions.checkArgument(
                    !TextUtils.isEmpty(identifier),
                    "Provide a valid user identifier: it cannot be empty. See setUser(…) method.");
            Preconditions.checkArgument(
                    !TextUtils.isEmpty(password),
                    "Provide a valid user password: it cannot be empty. See setUser(…) method.");

            // "ab" is rejected and "abc" passes.
            Preconditions.checkArgument(
                    password.length() >= 3,
                    "Provide a valid password: it cannot be shorter than 3 chars.");
            permissionChecker.checkSetup();
        } catch (LibraryConfigurationException ex) {
            // checkSetup's configuration error is passed through unchanged, while argument
            // failures above are wrapped as INVALID_CONFIGURATION.
            callback.onError(ex);
            return;
        } catch (IllegalArgumentException ex) {
            callback.onError(new LibraryConfigurationException(LibraryConfigurationException.INVALID_CONFIGURATION, ex.getMessage(), ex));
            return;
        }

        // Configuration errors thrown anywhere in this block abort login. These come from the
        // network, internet and foreground-service permissions and from any mobile service's
        // checkConfiguration. System checks that have their own catch only add warnings.
        try {
            permissionChecker.checkPermission("android.permission.ACCESS_NETWORK_STATE");
            permissionChecker.checkPermission("android.permission.INTERNET");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                try {
                    // On API 33 and above, a missing notification permission becomes a warning
                    // instead of stopping login.
                    permissionChecker.checkPermission("android.permission.POST_NOTIFICATIONS");
                } catch (LibraryConfigurationException ex) {
                    issues.add(ex);
                }

            try {
                // The first channel check that fails ends the loop, so at most one warning comes
                // from templates and any remaining channels go unchecked.
                List<NotificationTemplate> templates = templateManager.getTemplateList().blockingGet();
                for (NotificationTemplate template : templates)
                    systemChecks.checkNotificationChannel(context, template.getChannelId());
            } catch (SystemConfigurationException ex) {
                issues.add(ex);
            }

            Iterator<MobileService> it = mobileServices.getMobileServices().iterator();
            while (it.hasNext()) it.next().checkConfiguration(systemChecks);

            try {
                systemChecks.checkMiuiBatteryOptimization();
            } catch (SystemConfigurationException ex) {
                issues.add(ex);
            }

            // The app-inactive and battery-optimization checks run only from API 23, each with its
            // own catch, so both can add warnings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    systemChecks.checkAppInactive();
                } catch (SystemConfigurationException ex) {
                    issues.add(ex);
                }
                try {
                    systemChecks.checkBatteryOptimization();
                } catch (SystemConfigurationException ex) {
                    issues.add(ex);
                }
            }

            // The background-data restriction check runs only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                try {
                    systemChecks.checkBackgroundDataRestriction();
                } catch (SystemConfigurationException ex) {
                    issues.add(ex);
                }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // This check has no catch of its own, so a missing FOREGROUND_SERVICE permission
                // on API 28 and above aborts login.
                permissionChecker.checkPermission("android.permission.FOREGROUND_SERVICE");
                try {
                    systemChecks.checkBackgroundRestricted();
                } catch (SystemConfigurationException ex) {
                    issues.add(ex);
                }
                try {
                    systemChecks.checkStandbyBucket();
                } catch (SystemConfigurationException ex) {
                    issues.add(ex);
                }
            }

        } catch (LibraryConfigurationException ex) {
            callback.onError(ex);
            return;
        }

        // The overlay permission is checked only with modal notifications on. A
        // LibraryConfigurationException still aborts, while a system one becomes a warning.
        if (isModalNotificationEnabled())
            try {
                systemChecks.checkOverlayPermission();
            } catch (LibraryConfigurationException ex) {
                callback.onError(ex);
                return;
            } catch (SystemConfigurationException ex) {
                issues.add(ex);
            }

        // The start command goes out before the warnings are delivered, so warnings never stop the
        // connection attempt.
        serviceBus.dispatch(new MessagingEvent.StartCommandEvent(identifier, password, false));
        // Each collected issue is reported once, in the order the checks ran, before onSuccess.
        for (Throwable ex : issues) callback.onWarning(ex);
        callback.onSuccess(true);
    }

    /**
     * Reads the state machine's current state once and does not wait for a transition.
     */
    @Override public boolean isConnected() {
        return serviceBus.getState() instanceof ConnectedState;
    }

    @Override public boolean isConnecting() {
        return serviceBus.getState() instanceof ConnectingState;
    }

    /**
     * Rejects null, empty and whitespace-only values such as "  ". Values stored here take
     * priority over the stored user in login.
     */
    @Override public final GarvidorApi setUser(String identifier, String password) {
        Preconditions.checkArgument(!StringUtils.isBlank(identifier), "identifier can't be empty!");
        Preconditions.checkArgument(!StringUtils.isBlank(password), "password can't be empty!");
        this.identifier = identifier;
        this.password = password;
        return this;
    }

    @Override public final void getMessageCount(final ResultCallback<Integer> callback) {
        checkInitialized();
        Preconditions.checkNotNull(callback);
        // Takes only the first unread count. With no subscribeOn or observeOn, the callback runs
        // on whichever thread the repository emits on.
        repository.observeUnreadCount().firstOrError().subscribe(callback::onSuccess, error -> callback.onError(error));
    }

    public GarvidorMessageTransformation getMessageTransformation() {
        return messageTransformation;
    }

    @Override public final void getChannels(final ResultCallback<List<String>> callback) {
        checkInitialized();
        Preconditions.checkNotNull(callback);
        // Only the first channel list is delivered. Errors are logged first and then passed to the
        // callback.
        repository.listChannels().firstOrError()
                .doOnError(error -> Logger.error(error, StringUtils.nullToEmpty(error.getMessage())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error));
    }

    public NotificationIntentProvider getNotificationIntentProvider() {
        return notificationIntentProvider;
    }

    @Override public final boolean disableNotifications() {
        // Flips the flag directly, without checkInitialized.
        notificationManager.active = false;
        return true;
    }

    public ResultCallback<PushPlatformType> getPushPlatformCallback() {
        return pushPlatformCallback;
    }

    @Override public final void clearAllData(final ResultCallback<Boolean> callback) {
        checkInitialized();
        Preconditions.checkNotNull(callback);
        // The five clears run in list order, each starting after the previous one succeeds. The
        // first failure skips the rest and reaches callback.onError.
        List<Single<Boolean>> sources = new ArrayList<>();
        sources.add(repository.clearMessages());
        sources.add(userStore.clearAllStoredData());
        sources.add(brandDomainManager.removeBrandDomain());
        sources.add(unconfirmedMessageStore.clearUnconfirmed());
        sources.add(profileImageStore.clearProfileCache().toSingleDefault(true));
        Single.concat(sources)
                // the collected value is never changed, so the result is always true
                .collect(() -> Boolean.TRUE, (result, value) -> {
                    if (result) {
                        value.booleanValue();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error));
    }

    public ResultCallback<Boolean> getStateListener() {
        return stateListener;
    }

    @Override public final void sendMessage(Uri uri, String text, String channel, String replyToId,
                                            final ResultCallback<Boolean> callback) {
        checkInitialized();
        Context context = contextRef.get();
        // When the context has been cleared, nothing is sent and the callback is never called.
        if (context != null) {
            // Authentication failures are also dispatched as AuthenticationErrorEvent, besides
            // reaching the callback.
            sentMessageManager.sendAttachment(context, uri, text, replyToId, channel)
                    .doOnError(error -> handleAuthenticationError(error))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onSuccess, error -> callback.onError(error));
        }
    }

    @Override public final GarvidorApi updateNotificationTemplate(NotificationTemplate notificationTemplate) {
        checkInitialized();
        Preconditions.checkNotNull(notificationTemplate);
        // Returns this before the update finishes. A failed update is only logged.
        templateManager.updateNotificationTemplate(notificationTemplate)
                .subscribe(result -> Logger.debug("Notification template updated"),
                        error -> Logger.error(error, "Can't update push notification template"));
        return this;
    }

    @Override public final GarvidorApi setAnalyticsOptIn(boolean optIn) {
        checkInitialized();
        // Written on the io scheduler under the key "ANALYTICS_OPT_IN", with the outcome only
        // logged.
        preferences.storeValue("ANALYTICS_OPT_IN", optIn).subscribeOn(Schedulers.io())
                .subscribe(result -> Logger.debug("Analytics opt in value set to: " + result),
                        error -> Logger.error(error, "Can't set analytics opt in value"));
        return this;
    }

    public AppComponent buildComponent(Context context) {
        if (component == null) {
            // The component is built from the application context, and these checks reject a null
            // one.
            Context applicationContext = dagger.internal.Preconditions.checkNotNull(context.getApplicationContext());
            dagger.internal.Preconditions.checkBuilderRequirement(applicationContext, Context.class);
            component = new AppComponent(applicationContext);
        }
        ((AppComponent) component).inject(this);
        return (AppComponent) component;
    }

    @Override public final void markMessageAsOpened(String messageId) {
        checkInitialized();
        // only messages addressed to the stored user are marked as opened
        Maybe.zip(userStore.loadUser(), repository.findById(messageId),
                (user, message) -> user != null && message != null && user.getIdentifier().equals(message.recipient()))
                .filter(matches -> matches)
                .subscribeOn(Schedulers.io())
                .subscribe(matches -> notifyMessageOpened(messageId, matches),
                        error -> Logger.error(error, "Can't notify message opened."));
    }

    /**
     * Also guarded by checkInitialized, which already passed when login calls it.
     */
    public boolean isModalNotificationEnabled() {
        checkInitialized();
        return notificationManager.modalEnabled;
    }

    /**
     * Pages hold 20 items and are mapped to GarvidorMessage on executor. A null scope leaves the
     * page stream unscoped.
     */
    @Override public final Flowable<PagingData<GarvidorMessage>> getAllMessages(CoroutineScope scope) {
        checkInitialized();
        Flowable<PagingData<GarvidorDbMessage>> pages =
                PagingRx.getFlowable(new Pager<>(new PagingConfig(20), () -> getInboxSource()));
        // With a scope, the raw pages are cached in it and shared. The map to GarvidorMessage
        // comes after caching, so it runs again for each subscriber.
        return (scope != null ? PagingRx.cachedIn(pages, scope) : pages).map(page -> mapMessagePage(page));
    }

    @Override public final boolean disableStatusBarNotification() {
        checkInitialized();
        notificationManager.setStatusBarEnabled(false);
        return true;
    }

    @Override public final boolean enableNotifications() {
        // Sets the flag directly, without checkInitialized.
        notificationManager.active = true;
        return true;
    }

    /**
     * Same paging as getAllMessages, limited to the source for channel.
     */
    @Override public final Flowable<PagingData<GarvidorMessage>> getMessages(String channel, CoroutineScope scope) {
        checkInitialized();
        // A null channel is rejected. A blank one is passed on as is, unlike in deleteChannel.
        Preconditions.checkNotNull(channel);
        Flowable<PagingData<GarvidorDbMessage>> pages =
                PagingRx.getFlowable(new Pager<>(new PagingConfig(20), () -> getMessagesByChannel(channel)));
        return (scope != null ? PagingRx.cachedIn(pages, scope) : pages).map(page -> mapMessages(page));
    }

    /**
     * initializedSubject starts false and only initialize sets it to true. A call before initialize
     * therefore falls through to the bounded wait below, with FALSE as the fallback if the flag
     * never turns true.
     */
    public boolean isInitialized() {
        // Fast path once initialize has set the flag, with no blocking.
        if (initializedSubject.getValue().booleanValue()) {
            return true;
        }
        // waits up to 5 seconds for initialization, retrying on timeouts
        Observable<Boolean> initialized = initializedSubject.filter(value -> value)
                .timeout(5, TimeUnit.SECONDS, Schedulers.io())
                .retryWhen(errors -> retryOnTimeout(errors));
        // Returned both when the wait ends in an error and when it completes with no value. A call
        // before initialize can therefore block through several 5-second timeouts before answering
        // FALSE.
        Boolean fallback = Boolean.FALSE;
        return initialized.onErrorReturnItem(fallback).subscribeOn(Schedulers.io()).blockingFirst(fallback);
    }

}
