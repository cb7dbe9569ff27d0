/*
 * Loads notification templates once from the key-value store, then answers template lookups and
 * applies updates that are written back to the store. The constructor concatenates the default
 * read and the channel list read, buffers both results into one list and loads them. It sets
 * readySubject to true when loading ends, whether loading succeeded or failed. Every public query
 * and update first waits for readySubject to be true, so early calls are held instead of seeing
 * empty state. Updates build a new map, store its values, and swap the map in once the store emits
 * a result.
 */
package app.notification;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.messages.GarvidorMessage;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Maybe;
import io.reactivex.Single;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.schedulers.Schedulers;

import app.garvidor.core.KeyValueStore;

import app.util.Logger;

/**
 * Keeps the default notification template (key "PUSH") and the templates by message channel
 * (key "templates") and persists their changes in the key-value store.
 */
public final class NotificationTemplateManager implements IDisposable {
    public final KeyValueStore preferences;
    public final Disposable initSubscription;
    /**
     * Starts false. BehaviorRelay replays its latest value, so callers that wait after markReady
     * get true at once.
     */
    public final BehaviorRelay<Boolean> readySubject = BehaviorRelay.createDefault(false);

    /**
     * Keyed by channel id. Updates replace the whole map rather than changing it in place; only
     * the initial load puts entries into it.
     */
    public Map<String, NotificationTemplate> templatesByChannel = new HashMap<>();
    /**
     * When this is null, a message with no matching channel template gets no template: the mapper
     * returns null, which is an error in RxJava 2, and templateFor completes empty.
     */
    public NotificationTemplate defaultTemplate;

    @SuppressWarnings("CheckResult")
    public NotificationTemplateManager(KeyValueStore preferences) {
        this.preferences = preferences;

        // An empty read becomes an empty list, so each of the two sources always yields one item
        // unless the read errors.
        Single<List<NotificationTemplate>> defaultTemplates =
                preferences
                        .readValue("PUSH", NotificationTemplate.class)
                        .map(Collections::singletonList)
                        .toSingle(Collections.emptyList());

        Single<ArrayList<NotificationTemplate>> channelTemplates =
                preferences
                        .readWithTypeToken("templates", new TemplateListType())
                        .toSingle(new ArrayList<>());

        // buffer(2) collects both lists in concat order, index 0 for the default and index 1 for
        // the channel templates. If either read errors, loadTemplates is skipped, but doFinally
        // still marks ready, so the manager runs with whatever state it already had.
        initSubscription = Single.concat(Arrays.asList(defaultTemplates, channelTemplates))
                .buffer(2)
                .doOnNext(this::loadTemplates)
                .doFinally(this::markReady)
                .subscribe(
                        templates -> Logger.debug("GarvidorNotificationTemplateManager init success"),
                        throwable -> Logger.warn("GarvidorNotificationTemplateManager init failed")
                );
    }

    /**
     * When several loaded templates share a channel id, the later one replaces the earlier.
     */
    private void loadTemplates(List<List<NotificationTemplate>> data) {
        if (data.get(0) != null && !data.get(0).isEmpty()) {
            final NotificationTemplate defaultTemplate = data.get(0).get(0);
            if (defaultTemplate != null) {
                this.defaultTemplate = defaultTemplate;
            }
        }

        List<NotificationTemplate> otherTemplates = data.get(1);

        if (otherTemplates != null && !otherTemplates.isEmpty()) {
            for (NotificationTemplate template : otherTemplates) {
                templatesByChannel.put(template.getChannelId(), template);
            }
        }
    }

    @Override
    public final void dispose() {
        // Only the initial load is cancelled. doFinally also runs on dispose, so anything waiting
        // is still released with whatever was loaded.
        if (initSubscription != null && !initSubscription.isDisposed()) {
            initSubscription.dispose();
        }
    }

    /**
     * Waits for the first true on readySubject, then looks up the template by the message's
     * channel. Errors are logged and turned into an empty Maybe, including a null result when
     * nothing matches and no default exists.
     */
    public final Maybe<NotificationTemplate> templateFor(GarvidorMessage message) {
        return
                readySubject
                        .filter(x -> x)
                        .firstElement()
                        .map(ready -> findTemplate(message, ready))
                        .doOnError(throwable -> Logger.error(throwable, "GarvidorNotificationTemplateManager templateFor failed"))
                        .onErrorComplete();
    }

    /**
     * A null message skips the channel lookup and gets the default template.
     */
    private NotificationTemplate findTemplate(GarvidorMessage message, Boolean ready) {
        if (message != null) {
            if (templatesByChannel.containsKey(message.channel())) {
                return templatesByChannel.get(message.channel());
            }
        }

        return defaultTemplate;
    }

    /**
     * The list starts with the default template, followed by the channel templates in HashMap
     * order. If no default is set, index 0 is null.
     */
    public final Maybe<List<NotificationTemplate>> getTemplateList() {
        return
                readySubject
                        .filter(x -> x)
                        .firstElement()
                        .map(ready -> buildTemplateList(ready))
                        .doOnError((throwable) -> Logger.error(throwable, "GarvidorNotificationTemplateManager templateList failed"))
                        .onErrorComplete();
    }

    @SuppressWarnings("CheckResult")
    public final Single<Boolean> setDefaultNotificationTemplate(NotificationTemplate data) {
        return
                readySubject
                        .filter(x -> x)
                        .firstElement()
                        .flatMapSingle(ready -> saveDefaultTemplate(data, ready))
                        .doOnSuccess(success -> setDefaultTemplate(data, success))
                        .doOnError(throwable -> Logger.error(throwable, "GarvidorNotificationTemplateManager setDefaultNotificationTemplate failed"))
                        .subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("CheckResult")
    public final Single<Boolean> setOtherNotificationTemplates(Collection<NotificationTemplate> data) {
        return
                readySubject
                        .filter(x -> x)
                        .firstElement()
                        .flatMapSingle(ready -> replaceTemplates(data, ready))
                        .doOnError(throwable -> Logger.error(throwable, "GarvidorNotificationTemplateManager setOtherNotificationTemplates failed"))
                        .subscribeOn(Schedulers.io());
    }

    /**
     * data and its channel id must be non-null. Once loading is done, a template with the default
     * template's channel id replaces the default; any other (all of them while no default is
     * stored) is added to or replaces the channel entry.
     */
    @SuppressWarnings("CheckResult")
    public final Single<Boolean> updateNotificationTemplate(NotificationTemplate data) {
        final String channelId = data.getChannelId();

        return readySubject
                .filter(x -> x)
                .firstElement()
                .flatMapSingle((ready) -> defaultTemplate != null && channelId.equals(defaultTemplate.getChannelId()) ?
                        setDefaultNotificationTemplate(data) :
                        putTemplate(channelId, data, ready))
                .doOnError((throwable) -> Logger.error(throwable, "GarvidorNotificationTemplateManager updateNotificationTemplate failed"))
                .subscribeOn(Schedulers.io());
    }

    private void markReady() {
        readySubject.accept(true);
    }

    private Single<Boolean> saveDefaultTemplate(NotificationTemplate template, Boolean ready) {
        return preferences
                .storeValue("PUSH", template);
    }

    private void setDefaultTemplate(NotificationTemplate template, Boolean success) {
        defaultTemplate = template;
    }

    /**
     * Works on a copy, so the live map stays as it was if the write errors. Example: a map holding
     * a and b, plus a new template c, writes a list of three templates and then replaces the
     * field; if c's id is already present, that entry is replaced instead.
     */
    private Single<Boolean> putTemplate(String channelId, NotificationTemplate template, Boolean ready) {
        final Map<String, NotificationTemplate> map =
                new HashMap<>(
                        templatesByChannel
                );

        map.put(channelId, template);

        // The whole channel list is rewritten under "templates", not only the changed entry.
        final ArrayList<NotificationTemplate> list = new ArrayList<>(map.values());

        return preferences
                .storeValue("templates", list)
                .doOnSuccess((success) -> setTemplatesMap(map, success));
    }

    private void setTemplatesMap(Map<String, NotificationTemplate> map, Boolean success) {
        templatesByChannel = map;
    }

    /**
     * Rejects a channel id equal to the default template's (when one is stored), and duplicates
     * within the input. Example: ids a, b, a fail on the third entry before any write.
     */
    private Single<Boolean> replaceTemplates(Collection<NotificationTemplate> templates, Boolean ready) {
        final String defaultChannelId = defaultTemplate != null ? defaultTemplate.getChannelId() : null;
        final Map<String, NotificationTemplate> map = new HashMap<>();

        for (NotificationTemplate template : templates) {
            final String channelId = template.getChannelId();

            // A null defaultChannelId (no default stored) never matches, so then only duplicates
            // are rejected.
            if (channelId.equals(defaultChannelId)) {
                // Thrown inside flatMapSingle, so it reaches the caller as an error of the
                // returned Single.
                throw new IllegalArgumentException("Template channel ID matches the default notification template channel ID");
            }

            if (map.containsKey(channelId)) {
                throw new IllegalArgumentException("Template channel ID matches another template channel ID");
            }

            map.put(channelId, template);
        }

        final ArrayList<NotificationTemplate> list = new ArrayList<>(map.values());

        return preferences
                .storeValue("templates", list)
                .doOnSuccess((success) -> setOtherTemplates(map, success));
    }

    private void setOtherTemplates(Map<String, NotificationTemplate> map, Boolean success) {
        templatesByChannel = map;
    }

    private List<NotificationTemplate> buildTemplateList(Boolean ready) {
        final ArrayList<NotificationTemplate> result = new ArrayList<>(templatesByChannel.values());

        result.add(0, defaultTemplate);

        return result;
    }
}
