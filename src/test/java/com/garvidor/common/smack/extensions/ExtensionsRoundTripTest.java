/*
 * Round-trips the message extensions through Smack serialization. Each extension's provider is
 * enabled first. An extension instance is added to a Message, the message is written with toXML,
 * and it is parsed back with PacketParserUtils. The values read through each extension's accessors
 * must equal the ones written. The values include XML special characters, quotes, binary data and
 * a non-ASCII default locale, to check escaping and number formatting.
 */
package com.garvidor.common.smack.extensions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;

/**
 * Every extension the connection registers is written into one message, and the message is parsed
 * back through the registered providers.
 */
public class ExtensionsRoundTripTest {

    @Test
    public void registeredExtensionsSurviveWriteAndParse() throws Exception {
        // The enableExtension calls register each element's provider; parseStanza builds typed
        // extensions only for elements whose provider is registered.
        MessageType.enableExtension();
        Timestamp.enableExtension();
        FallbackSMS.enableExtension();
        PreviewText.enableExtension();
        // ReadNotification's registration takes an argument, and these tests pass null.
        ReadNotification.enableExtension(null);
        Attachment.enableExtension();
        AttachmentPreview.enableExtension();
        OptionalData.enableExtension();
        ReplyTo.enableExtension();
        Channel.enableExtension();

        Date sent = new Date(1714558530000L);
        // The body holds <, &, > and apostrophes, so both escaping on write and unescaping on
        // parse are checked.
        Message message = StanzaBuilder.buildMessage("m1").setBody("Hello <&> 'you'").build();
        message.addExtension(new MessageType("PLAIN", "text/plain"));
        message.addExtension(new Timestamp(sent));
        message.addExtension(new FallbackSMS(sent, "read"));
        message.addExtension(new PreviewText("Hello & more"));
        message.addExtension(new ReadNotification("m0", sent));
        // The URL query contains & and the filename a space; both must come back unchanged.
        message.addExtension(new Attachment("a b.pdf", "application/pdf", URI.create("http://localhost/cdn/1?x=1&y=2"), "abc123", 42L));
        // The binary preview must come back byte for byte, along with its media type.
        message.addExtension(new AttachmentPreview("image/png", new byte[]{1, 2, 3}));
        // The map value holds both an apostrophe and double quotes.
        message.addExtension(new OptionalData(Collections.singletonMap("key", "it's \"quoted\"")));
        message.addExtension(new ReplyTo("m0"));
        message.addExtension(new Channel("news & views"));

        // The whole message, with all extensions, is serialized to a string and parsed back
        // through the registered providers.
        Message parsed = PacketParserUtils.parseStanza(message.toXML().toString());

        assertEquals("Hello <&> 'you'", parsed.getBody());
        assertEquals("PLAIN", MessageType.from(parsed).getMessageType());
        assertEquals("text/plain", MessageType.from(parsed).getMimeType());
        // Timestamp gives the Date back through get(), while FallbackSMS and ReadNotification give
        // epoch milliseconds.
        assertEquals(sent, Timestamp.fromStanza(parsed).get());
        assertEquals(sent.getTime(), FallbackSMS.from(parsed).getContentTimestamp());
        assertEquals("Hello & more", PreviewText.from(parsed).getPreviewText());
        assertEquals("m0", ReadNotification.from(parsed).getXmppId());
        assertEquals(sent.getTime(), ReadNotification.from(parsed).getTimestamp());
        Attachment attachment = Attachment.fromStanza(parsed);
        assertEquals("a b.pdf", attachment.getFilename());
        assertEquals("application/pdf", attachment.getMediaType());
        assertEquals(URI.create("http://localhost/cdn/1?x=1&y=2"), attachment.getUrl());
        assertEquals("abc123", attachment.getHash());
        assertEquals(42L, attachment.getSize());
        assertArrayEquals(new byte[]{1, 2, 3}, AttachmentPreview.fromStanza(parsed).getBinaryContent());
        assertEquals("image/png", AttachmentPreview.fromStanza(parsed).getMediaType());
        assertEquals(Collections.singletonMap("key", "it's \"quoted\""), OptionalData.from(parsed).getOptionalData());
        assertEquals("m0", ReplyTo.from(parsed).getOriginalMessageId());
        assertEquals("news & views", Channel.from(parsed).getChannel());
    }

    @Test
    public void quotesAndAmpersandsInAttributesSurvive() throws Exception {
        // Only the two extensions under test are enabled here.
        FallbackSMS.enableExtension();
        ReadNotification.enableExtension(null);
        Date sent = new Date(1714558530000L);
        Message message = StanzaBuilder.buildMessage("m2").setBody("Hi").build();
        // The timestamps below are written inside single-quoted attributes, so apostrophes and
        // ampersands in the text must be escaped for the stanza to parse.
        message.addExtension(new FallbackSMS(sent, "read & 'reply'"));
        message.addExtension(new ReadNotification("m'1 & m2", sent));

        Message parsed = PacketParserUtils.parseStanza(message.toXML().toString());

        assertEquals(sent.getTime(), FallbackSMS.from(parsed).getContentTimestamp());
        // The id, holding an apostrophe and an ampersand, must be read back exactly.
        assertEquals("m'1 & m2", ReadNotification.from(parsed).getXmppId());
    }

    @Test
    public void timestampsUseAsciiDigitsInAnyLocale() {
        Locale locale = Locale.getDefault();
        // With ar-EG as the default locale, locale-sensitive number formatting gives Arabic-Indic
        // digits, so ASCII digits in the output show the timestamp is written without locale
        // formatting.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            Date sent = new Date(1714558530000L);
            assertTrue(new FallbackSMS(sent).toXML().toString().contains("timestamp='1714558530000'"));
            assertTrue(new ReadNotification("m0", sent).toXML().toString().contains("timestamp='1714558530000'"));
            assertTrue(new TimeFormat(1714558530000L).toXML().toString().contains("timestamp='1714558530000'"));
        } finally {
            // The default locale is restored in finally, so other tests keep their locale.
            Locale.setDefault(locale);
        }
    }
}
