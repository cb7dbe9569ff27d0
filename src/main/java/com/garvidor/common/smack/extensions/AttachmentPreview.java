package com.garvidor.common.smack.extensions;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.stringencoder.Base64;

import javax.xml.namespace.QName;

/**
 * Inline preview of an attachment, stored as Base64 text in the content attribute with its media
 * type. It uses the same namespace as Attachment but a different element name, so both providers
 * can be registered.
 */
public class AttachmentPreview implements ExtensionElement {

    private static final String ELEMENT = "attachmentPreview";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#attachment";
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' " +
            "mediaType='%s' " +
            "content='%s' " +
            "/>";

    private static final String MEDIA_TYPE = "mediaType";
    private static final String CONTENT = "content";

    private final String mediaType;
    private final String content;

    /**
     * Use this constructor to pass already encoded Base64 content
     *
     * @param mediaType     The Media Type
     * @param encodedBase64 The base64 encoded string of binary content
     */
    public AttachmentPreview(String mediaType, String encodedBase64) {
        this.mediaType = mediaType;
        // The string is stored unchecked. Invalid Base64 only shows up when getBinaryContent
        // decodes it.
        this.content = encodedBase64;
    }

    /**
     * Use this constructor when you have a raw byte array and you want it to be encoded in {@link Base64} string
     *
     * @param mediaType        The Media Type
     * @param rawBinaryContent The binary content of the message (how it would be without {@link Base64} encoding)
     */
    public AttachmentPreview(String mediaType, byte[] rawBinaryContent) {
        this.mediaType = mediaType;
        // The bytes are encoded once here, so getContent and toXML always see the Base64 form.
        this.content = Base64.encodeToString(rawBinaryContent);
    }

    public static void enableExtension() {
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
    }

    public static AttachmentPreview fromStanza(Stanza stanza) {
        return (AttachmentPreview) stanza.getExtensionElement(ELEMENT, NAMESPACE);
    }

    /**
     * @return The real attachment binary data in raw format (decoded from Base64)
     */
    public byte[] getBinaryContent() {
        // Decodes on every call, because only the encoded string is kept.
        return Base64.decode(this.content);
    }

    /**
     * The binary data of the attachment encoded in {@link Base64} string (Same as in the XMPP extension)
     *
     * @return The Base64 encoded content
     */
    public String getContent() {
        return content;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getLanguage() {
        return ExtensionElement.super.getLanguage();
    }

    public String getMediaType() {
        return mediaType;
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
    public CharSequence toXML() {
        return ExtensionElement.super.toXML();
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return toXML(XmlEnvironment.EMPTY);
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        return String.format(
                XML,
                StringUtils.escapeForXml(this.mediaType),
                StringUtils.escapeForXml(this.content)
        );
    }

    public static final class Provider extends EmbeddedExtensionProvider<AttachmentPreview> {

        @Override
        protected AttachmentPreview createReturnExtension(final String currentElement, final String currentNamespace,
                                                          Map<String, String> attributeMap,
                                                          List<? extends ExtensionElement> content) {

            final String mediaType = attributeMap.get(MEDIA_TYPE);
            final String contentString = attributeMap.get(CONTENT);

            // Parsed content goes through the pre-encoded constructor. It is kept as read and not
            // encoded a second time.
            return new AttachmentPreview(mediaType, contentString);
        }
    }

}
