/*
 * Defines a read-receipt extension for XMPP stanzas that carries a message id and the moment of
 * reading, plus a Smack provider that rebuilds it from incoming XML. Outgoing XML writes the same
 * instant twice: as epoch milliseconds in timestamp and as ISO-8601 text in ts. The provider reads
 * ts first and falls back to timestamp. enableExtension must run before stanzas are parsed so that
 * from finds instances of this type under the element name and namespace.
 */
package com.garvidor.common.smack.extensions;

import com.garvidor.common.Iso8601;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.ExceptionCallback;
import org.jivesoftware.smack.util.StringUtils;

public class ReadNotification implements ExtensionElement {
	private static final String ELEMENT = "read";
	private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#read";
	/**
	 * toXML fills the placeholders in order: epoch milliseconds, the escaped id, then the ISO-8601
	 * text.
	 */
	private static final String XML = "<read xmlns='" + NAMESPACE + "' timestamp='%d' id='%s' ts='%s'/>";

	private final String xmppId;
	private final Date utcTimestamp;

	public ReadNotification(String id, Date timestamp) {
		this.xmppId = id;
		this.utcTimestamp = timestamp;
	}

	@Deprecated
	public ReadNotification(String id, long unixTimestamp) {
		this(id, new Date(unixTimestamp));
	}

	/**
	 * Stamps the notification with the sender's current clock time.
	 */
	public ReadNotification(String id) {
		this(id, new Date());
	}

	public static StanzaExtensionFilter createStanzaFilter() {
		return new StanzaExtensionFilter(ELEMENT, NAMESPACE);
	}

	/**
	 * Registers the provider globally in ProviderManager for this element and namespace. The
	 * callback receives ts values that fail to parse, and it may be null.
	 */
	public static void enableExtension(ExceptionCallback<IllegalArgumentException> exceptionCallback) {
		ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider(exceptionCallback));
	}

	/**
	 * The cast relies on the provider registered by enableExtension having built the element.
	 */
	public static ReadNotification from(Stanza stanza) {
		return (ReadNotification) stanza.getExtensionElement(ELEMENT, NAMESPACE);
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Deprecated
	public long getTimestamp() {
		return utcTimestamp.getTime();
	}

	public String getXmppId() {
		return xmppId;
	}

	@Override
	public CharSequence toXML(String namespace) {
		return toXML(XmlEnvironment.EMPTY);
	}

	@Override
	public CharSequence toXML(XmlEnvironment enclosingNamespace) {
		// The root locale keeps the %d output in ASCII digits; Date(1500) gives timestamp='1500'.
		return String.format(Locale.ROOT, ReadNotification.XML,
				utcTimestamp.getTime(), StringUtils.escapeForXml(xmppId), Iso8601.format(utcTimestamp));
	}

	public static class Provider extends EmbeddedExtensionProvider<ReadNotification> {
		private ExceptionCallback<IllegalArgumentException> exceptionCallback;

		public Provider(ExceptionCallback<IllegalArgumentException> callback) {
			exceptionCallback = callback;
		}

		/**
		 * Picks the read time in this order: ts, then timestamp, then the current local time. For
		 * ts='bad' and timestamp='1500', the parse failure goes to the callback and the result is
		 * Date(1500). A non-numeric timestamp makes Long.parseLong throw NumberFormatException out
		 * of this method.
		 */
		@Override
		protected ReadNotification createReturnExtension(String currentElement, String currentNamespace, Map<String, String> attributes, List<? extends ExtensionElement> content) {
			String id = attributes.get("id");
			String timestamp = attributes.get("timestamp");
			String isoTimestamp = attributes.get("ts");
			// Prefer the ISO-8601 formatted timestamp (UTC) when present.
			if (notEmpty(isoTimestamp)) {
				try {
					return new ReadNotification(id, Iso8601.parse(isoTimestamp));
				} catch (IllegalArgumentException exception) {
					// report the malformed value and fall back to the legacy attribute
					if (exceptionCallback != null) {
						exceptionCallback.processException(exception);
					}
				}
			}
			// Legacy format: Unix timestamp in milliseconds.
			if (notEmpty(timestamp)) {
				return new ReadNotification(
						id, Long.parseLong(timestamp));
			}
			return new ReadNotification(id, new Date());
		}

		/**
		 * Whitespace-only values count as empty, so ts='  ' falls through to the legacy attribute.
		 */
		private static boolean notEmpty(String value) {
			return value != null && !"".equalsIgnoreCase(value.trim());
		}

	}

}
