/*
 * Drives the message side of the repository. Each test builds a fresh AppComponent on the
 * in-memory key store with USER_IDENTIFIER set to alice, then inserts messages and reads them back
 * by uuid, as lists, counts, channels and pages. The lifecycle test walks one received message
 * through receipt, read and confirmation updates, then checks unread counts, the channel list,
 * paging per channel and deletion per channel. The second test checks how an outgoing message is
 * stored.
 */
package app.garvidor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.paging.PagingSource;
import androidx.test.core.app.ApplicationProvider;

import com.garvidor.library.storage.models.GarvidorDbMessage;
import com.garvidor.library.xmpp.models.OutgoingMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.injection.AppComponent;
import io.reactivex.schedulers.Schedulers;
import keystore.InMemoryAndroidKeyStoreProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageStoreTest {

    /**
     * Rebuilt in setUp before every test.
     */
    private GarvidorRepository store;

    @Before
    public void setUp() {
        InMemoryAndroidKeyStoreProvider.install();
        store = new AppComponent(ApplicationProvider.getApplicationContext()).getRepository();
        // The user-scoped queries keep the rows addressed to the stored identifier.
        store.storeValue("USER_IDENTIFIER", "alice").blockingGet();
    }

    /**
     * Builds an incoming RECEIVED message addressed to alice, with body "hello " plus the uuid and
     * created, serverSentTime and received all set to sentTime. channel may be null.
     */
    private static GarvidorDbMessage received(String uuid, String channel, String sentTime) {
        return GarvidorDbMessage.builder().uuid(uuid).channel(channel).sender("incoming@xmpp.messaging.example/Server")
                .recipient("alice").subject("").body("hello " + uuid).data(Collections.emptyMap())
                .created(sentTime).serverSentTime(sentTime).received(sentTime).state("RECEIVED").build();
    }

    @Test
    public void receivedMessageLifecycle() {
        store.insertAndGetId(received("m1", "news", "2024-01-01T10:00:00Z")).blockingGet();
        store.insertAndGetId(received("m2", "news", "2024-01-01T11:00:00Z")).blockingGet();
        // m3 has no channel, so it appears in the channel-less page and as '' in listChannels.
        store.insertAndGetId(received("m3", null, "2024-01-01T12:00:00Z")).blockingGet();
        assertTrue(store.existsById("m1").blockingGet());
        assertFalse(store.existsById("nope").blockingGet());
        // The list is newest first by time: m3 at 12:00, m2 at 11:00, m1 at 10:00.
        assertEquals(Arrays.asList("m3", "m2", "m1"), uuids(store.listByState("RECEIVED").blockingFirst()));

        // Delivery receipt, then the read mark and its confirmation, as the managers write them.
        store.updateReceivedAck("m1", "2024-01-01T10:00:01Z").blockingGet();
        // Each update is keyed by uuid. The state ends as OPENED after the read mark.
        store.updateState("m1", "RECEIVED_CONFIRMED").blockingGet();
        store.updateRead("m1", "2024-01-01T10:05:00Z").blockingGet();
        store.updateState("m1", "OPENED").blockingGet();
        store.updateReadAck("m1", "2024-01-01T10:05:01Z").blockingGet();
        GarvidorDbMessage m1 = store.findById("m1").blockingGet();
        assertEquals("2024-01-01T10:00:01Z", m1.receivedAck());
        assertEquals("2024-01-01T10:05:00Z", m1.read());
        assertEquals("2024-01-01T10:05:01Z", m1.readAck());
        assertEquals("OPENED", m1.state());
        // The updates leave body and recipient unchanged.
        assertEquals("hello m1", m1.body());
        assertEquals("alice", m1.recipient());

        // Unread: one left in the channel, one without channel.
        assertEquals(1, (int) store.observeUnreadCountInChannel("news").subscribeOn(Schedulers.io()).blockingFirst());
        // This gives 1 although m2 and m3 are both still RECEIVED, so it counts only m3, the
        // message without a channel.
        assertEquals(1, (int) store.observeUnreadCount().subscribeOn(Schedulers.io()).blockingFirst());
        // observeCount still includes the read m1, so it gives all three.
        assertEquals(3, (int) store.observeCount().subscribeOn(Schedulers.io()).blockingFirst());

        List<String> channels = store.listChannels().blockingFirst();
        // Sorted before comparing, so the assertion does not depend on the order listChannels
        // returns.
        Collections.sort(channels);
        assertEquals(Arrays.asList("", "news"), channels);

        // The news page holds m2 then m1, newest first. m3 is only in the channel-less source.
        PagingSource.LoadResult.Page<Integer, GarvidorDbMessage> page = load(store.pagedMessages("news"));
        assertEquals(Arrays.asList("m2", "m1"), uuids(page.getData()));
        assertEquals(Collections.singletonList("m3"), uuids(load(store.pagedMessagesWithoutChannel()).getData()));

        // The result is the number of rows removed, 2 for m1 and m2, and m3 survives.
        assertEquals(2, (int) store.deleteMessagesInChannel("news").blockingGet());
        assertNull(store.findById("m1").blockingGet());
        assertTrue(store.existsById("m3").blockingGet());
    }

    @Test
    public void sentMessageIsStoredWithItsCreationTime() throws Exception {
        // findById below uses the outgoing stanza id, so createOutgoing must store it as the uuid.
        OutgoingMessage outgoing = OutgoingMessage.builder()
                .setSender(JidCreate.from("alice@push1-1.xmpp.push-service.example/phone")).setBody("hi").build();
        store.insertAndGetId(GarvidorDbMessage.Factory.createOutgoing(outgoing)).blockingGet();
        GarvidorDbMessage sent = store.findById(outgoing.get().getStanzaId()).blockingGet();
        // createOutgoing marks the message SENT with serverSentTime equal to created.
        assertEquals("SENT", sent.state());
        assertEquals(sent.serverSentTime(), sent.created());
    }

    /**
     * Loads the first page synchronously. runBlocking calls the suspend load with a Refresh whose
     * key is null, load size 20 and placeholders off. The cast expects a Page, so an Error result
     * fails with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static PagingSource.LoadResult.Page<Integer, GarvidorDbMessage> load(PagingSource<Integer, GarvidorDbMessage> source) {
        try {
            return (PagingSource.LoadResult.Page<Integer, GarvidorDbMessage>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> source.load(new PagingSource.LoadParams.Refresh<>(null, 20, false), continuation));
        } catch (InterruptedException e) {
            // runBlocking can throw InterruptedException, which is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps the uuids in the given order, so the assertions check ordering as well.
     */
    private static List<String> uuids(List<GarvidorDbMessage> messages) {
        List<String> uuids = new ArrayList<>();
        for (GarvidorDbMessage message : messages) {
            uuids.add(message.uuid());
        }
        return uuids;
    }
}
