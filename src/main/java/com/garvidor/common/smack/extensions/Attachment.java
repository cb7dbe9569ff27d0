/*
 * Describes a file attachment carried in an XMPP stanza as one self-closing element whose
 * attributes hold the file name, media type, download URI, byte size and expected SHA-1 hex
 * digest. toXML fills a fixed String.format template and the nested Provider reads the same
 * attribute names back, so the two must stay in step. enableExtension must register the Provider
 * before fromStanza can cast a parsed element. downloadBinaryContent fetches the bytes from the
 * URI and checks them against the digest before returning them.
 */
package com.garvidor.common.smack.extensions;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.io.IOUtils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.SHA1;
import org.jivesoftware.smack.util.StringUtils;

public class Attachment implements ExtensionElement {

    private static final String ELEMENT = "attachment";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#attachment";
    /**
     * Values sit in single quotes, so each string argument is escaped in toXML; size goes in
     * through %d and needs no escaping.
     */
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' " +
            "filename='%s' " +
            "mediaType='%s' " +
            "url='%s' " +
            "size='%d' " +
            "hash='%s'" +
            "/>";

    private static final String URL = "url";
    private static final String MEDIA_TYPE = "mediaType";
    private static final String FILENAME = "filename";
    private static final String HASH = "hash";
    private static final String SIZE = "size";
    private final URI uri;
    private final String mediaType;
    private final String filename;
    private final String hash;
    private final long size;

    public Attachment(String filename, String mediaType, URI uri, String hash, long size) {
        this.filename = filename;
        this.mediaType = mediaType;
        this.uri = uri;
        this.hash = hash;
        this.size = size;
    }

    /**
     * @return The real attachment binary data
     * @throws HashMismatchException If the data hash is different from what is expected
     * @throws IOException           If some IO error occurs
     */
    public byte[] downloadBinaryContent() throws HashMismatchException, IOException {
        // The whole resource is read into memory; the size field plays no part in the read.
        byte[] data = IOUtils.toByteArray(this.uri);
        // The check runs before returning, so the caller gets digest-verified bytes or an
        // exception.
        validateHash(data);
        return data;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    public String getFilename() {
        return filename;
    }

    public String getHash() {
        return hash;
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

    public long getSize() {
        return size;
    }

    public URI getUrl() {
        return uri;
    }

    @Override
    public CharSequence toXML() {
        return ExtensionElement.super.toXML();
    }

    boolean validateHash(byte[] data) throws HashMismatchException {
        // The comparison ignores case, so it accepts upper or lower case hex. A null stored hash
        // never matches and so always throws; the method never returns false.
        String hex = SHA1.hex(data);
        if (!hex.equalsIgnoreCase(this.hash))
            throw new HashMismatchException(this.hash, hex);
        return true;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return toXML(XmlEnvironment.EMPTY);
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        return String.format(
                XML,
                StringUtils.escapeForXml(this.filename),
                StringUtils.escapeForXml(this.mediaType),
                StringUtils.escapeForXml(this.uri.toString()),
                this.size,
                StringUtils.escapeForXml(this.hash)
        );
    }

    public static void enableExtension() {
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
    }

    public static Attachment fromStanza(Stanza stanza) {
        // Lookup uses element name and namespace together, so the attachmentPreview element that
        // shares this namespace is never returned here; null means the stanza has no attachment
        // element.
        return (Attachment) stanza.getExtensionElement(ELEMENT, NAMESPACE);
    }

    public static final class Provider extends EmbeddedExtensionProvider<Attachment> {

        @Override
        protected Attachment createReturnExtension(final String currentElement, final String currentNamespace,
                                                   Map<String, String> attributeMap,
                                                   List<? extends ExtensionElement> content) {


            final String filename = attributeMap.get(FILENAME);
            final String mediaType = attributeMap.get(MEDIA_TYPE);
            // A malformed url makes URI.create throw IllegalArgumentException and a missing one
            // NullPointerException; a missing or non-numeric size makes Long.parseLong throw
            // NumberFormatException.
            final URI uri = URI.create(attributeMap.get(URL));
            final String hash = attributeMap.get(HASH);
            final long size = Long.parseLong(attributeMap.get(SIZE));

            return new Attachment(filename, mediaType, uri, hash, size);
        }
    }

}
