/*
 * Labels a stanza with a message type and a MIME type, written as the content and mime-type
 * attributes of one self-closing element. The nested Provider reads those same attributes back.
 * enableExtension registers the Provider with ProviderManager, after which from returns the parsed
 * element of a stanza.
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

public class MessageType implements ExtensionElement {
    private static final String ELEMENT = "type";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#type";
    /**
     * The content attribute carries messageType, not a message body; because attribute names
     * differ from field names, the Provider maps content to messageType and mime-type to mimeType.
     */
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' content='%s' mime-type='%s' />";

    private String messageType;
    private String mimeType;

    public MessageType(String messageType, String mimeType){
        this.messageType = messageType;
        this.mimeType = mimeType;
    }

    /**
     * Leaves both fields null; no method in this class assigns them afterwards.
     */
    public MessageType() {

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

    @Override
    public String getLanguage() {
        return ExtensionElement.super.getLanguage();
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMimeType() {
        return mimeType;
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
        return String.format(XML, StringUtils.escapeForXml(messageType), StringUtils.escapeForXml(mimeType));
    }

    public static class Provider extends EmbeddedExtensionProvider<MessageType> {

        @Override
        protected MessageType createReturnExtension(final String currentElement, final String currentNamespace,
                                                    Map<String, String> attributeMap,
                                                    List<? extends ExtensionElement> content) {

            final String messageType = attributeMap.get("content");
            // A missing attribute yields null for that field rather than an error.
            final String mimeType = attributeMap.get("mime-type");

            return new MessageType(messageType, mimeType);
        }
    }

    public static void enableExtension() {
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
    }

    public static MessageType from(Stanza stanza) {
        // Null when absent; the cast relies on the registered Provider having parsed the element.
        return (MessageType) stanza.getExtensionElement(ELEMENT, NAMESPACE);
    }

}
