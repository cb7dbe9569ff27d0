/*
 * Defines a reply marker extension that names the id of the message being answered, plus a Smack
 * provider that rebuilds it from the originalMessageId attribute. enableExtension registers the
 * provider globally. After parsing, from looks the element up on a stanza by its element name and
 * namespace.
 */
package com.garvidor.common.smack.extensions;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

public class ReplyTo implements ExtensionElement {
	private static final String ELEMENT = "replyto";
	private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#replyto";
	private static final String XML = "<replyto xmlns='" + NAMESPACE + "' originalMessageId='%s' />";

	private final String mOriginalMessageId;

	public ReplyTo(String originalMessageId) {
		mOriginalMessageId = originalMessageId;
	}

	public static void enableExtension() {
		ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
	}

	/**
	 * The generic getExtension infers the return type from the assignment, so no explicit cast is
	 * written.
	 */
	public static ReplyTo from(Stanza stanza) {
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

	public String getOriginalMessageId() {
		return mOriginalMessageId;
	}

	@Override
	public CharSequence toXML(String namespace) {
		return toXML(XmlEnvironment.EMPTY);
	}

	@Override
	public CharSequence toXML(XmlEnvironment enclosingNamespace) {
		// The enclosing namespace is ignored, so xmlns is always written. The id is escaped
		// because it lands inside a single-quoted attribute.
		return String.format(ReplyTo.XML, StringUtils.escapeForXml(mOriginalMessageId));
	}

	public static final class Provider extends EmbeddedExtensionProvider<ReplyTo> {
		@Override
		protected ReplyTo createReturnExtension(String currentElement, String currentNamespace, Map<String, String> attributes, List<? extends ExtensionElement> content) {
			// A missing attribute yields an instance whose id is null. Child content is never
			// read.
			return new ReplyTo(attributes.get("originalMessageId"));
		}
	}

}
