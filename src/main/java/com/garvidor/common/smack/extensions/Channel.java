/*
 * Tags a stanza with a channel name, written as a self-closing element whose single channel
 * attribute holds the escaped name. The nested Provider rebuilds an instance from that attribute
 * once enableExtension has registered it with ProviderManager, and from returns the parsed element
 * of a stanza.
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

import javax.xml.namespace.QName;

public class Channel implements ExtensionElement {

    private static final String ELEMENT = "channel";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#channel";
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' channel='%s' />";

    private final String channel;

    public Channel(String channel) {
        this.channel = channel;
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
    public QName getQName() {
        return ExtensionElement.super.getQName();
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String getLanguage() {
        return ExtensionElement.super.getLanguage();
    }

    @Override
    public CharSequence toXML() {
        return ExtensionElement.super.toXML();
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return toXML(XmlEnvironment.EMPTY);
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        // escapeForXml turns quotes, apostrophes and angle brackets into entities, so a name such
        // as a'b cannot end the single-quoted attribute early.
        return String.format(XML, StringUtils.escapeForXml(channel));
    }

    public static final class Provider extends EmbeddedExtensionProvider<Channel> {

        @Override
        protected Channel createReturnExtension(final String currentElement, final String currentNamespace,
                                                Map<String, String> attributeMap,
                                                List<? extends ExtensionElement> content) {

            // A missing channel attribute gives a Channel whose name is null rather than an error.
            final String channel = attributeMap.get("channel");
            return new Channel(channel);
        }
    }

    public static void enableExtension() {
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
    }

    public static Channel from(Stanza stanza) {
        // Returns null if the stanza has no channel element in this namespace; the cast assumes
        // the registered Provider parsed it.
        return (Channel) stanza.getExtensionElement(ELEMENT, NAMESPACE);
    }
}
