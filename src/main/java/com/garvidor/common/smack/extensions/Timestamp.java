/*
 * Wraps a single instant as a timestamp extension whose value attribute holds it as ISO-8601 text,
 * plus a Smack provider that parses it back through Iso8601. enableExtension registers the
 * provider globally, and fromStanza then returns the parsed instance cast to this type.
 * fromIso8601Utc is the shared entry point for the provider and for callers holding a string.
 */
package com.garvidor.common.smack.extensions;

import com.garvidor.common.Iso8601;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;

public class Timestamp implements ExtensionElement {
	private static final String VALUE = "value";
	private static final String ELEMENT = "timestamp";
	private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#timestamp";
	/**
	 * VALUE names the attribute both here and in the provider, which keeps the writer and the
	 * reader in step.
	 */
	private static final String XML = "<timestamp xmlns='" + NAMESPACE + "' " + VALUE + "='%s'/>";
	private final Date timestamp;

	public Timestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public static Timestamp fromIso8601Utc(String value) {
		return new Timestamp(Iso8601.parse(value));
	}

	public static void enableExtension() {
		ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
	}

	public static Timestamp fromStanza(Stanza stanza) {
		return (Timestamp) stanza.getExtensionElement(ELEMENT, NAMESPACE);
	}

	public Date get() {
		return timestamp;
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public CharSequence toXML(String namespace) {
		return toXML(XmlEnvironment.EMPTY);
	}

	@Override
	public CharSequence toXML(XmlEnvironment enclosingNamespace) {
		// The enclosing namespace is ignored, so xmlns is always present in the output.
		return String.format(XML, Iso8601.format(timestamp));
	}

	public static final class Provider extends EmbeddedExtensionProvider<Timestamp> {
		@Override
		protected Timestamp createReturnExtension(String element, String namespace, Map<String, String> attributes, List<? extends ExtensionElement> content) {
			// Whatever Iso8601.parse does with a missing or malformed value propagates out, since
			// nothing here catches it.
			return fromIso8601Utc(attributes.get(Timestamp.VALUE));
		}
	}

}
