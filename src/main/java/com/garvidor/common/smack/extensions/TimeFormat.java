/*
 * Defines a deprecated extension that holds a Unix timestamp and a time format label, plus a Smack
 * provider that reads it back. toXML writes the label as value and the number as timestamp. The
 * provider reads only timestamp, so parsed instances always carry the default label UTC.
 * enableExtension registers the provider globally so that from can return parsed instances.
 */
package com.garvidor.common.smack.extensions;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Legacy extension carrying a Unix timestamp together with its time format.
 */
@Deprecated
public class TimeFormat implements ExtensionElement {
	private static final String ELEMENT = "timeformat";
	private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#timeformat";
	private static final String XML = "<timeformat xmlns='" + NAMESPACE + "' value='%s' timestamp='%d' />";

	private final long timestamp;
	private final String timeformat;

	/**
	 * Defaults the label to UTC. The provider builds every parsed instance through this
	 * constructor.
	 */
	public TimeFormat(long unixTimestamp) {
		this.timestamp = unixTimestamp;
		this.timeformat = "UTC";
	}

	public TimeFormat(long unixTimestamp, String timeFormat) {
		this.timestamp = unixTimestamp;
		this.timeformat = timeFormat;
	}

	public static void enableExtension() {
		ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
	}

	public static TimeFormat from(Stanza stanza) {
		return stanza.getExtension(ELEMENT, NAMESPACE);
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	public long getUnixTimestamp() {
		return timestamp;
	}

	@Override
	public CharSequence toXML(String namespace) {
		return toXML(XmlEnvironment.EMPTY);
	}

	@Override
	public CharSequence toXML(XmlEnvironment enclosingNamespace) {
		// Locale.ROOT keeps %d in ASCII digits, and the label is escaped as an attribute value.
		// For example, the defaults with 1500 give value='UTC' timestamp='1500'.
		return String.format(Locale.ROOT, TimeFormat.XML, StringUtils.escapeForXml(timeformat), timestamp);
	}

	public static final class Provider extends EmbeddedExtensionProvider<TimeFormat> {
		@Override
		protected TimeFormat createReturnExtension(String currentElement, String currentNamespace, Map<String, String> attributes, List<? extends ExtensionElement> content) {
			// Long.parseLong throws NumberFormatException when timestamp is missing or not a whole
			// number, so parsing fails instead of producing a default.
			return new TimeFormat(Long.parseLong(attributes.get("timestamp")));
		}
	}
}
