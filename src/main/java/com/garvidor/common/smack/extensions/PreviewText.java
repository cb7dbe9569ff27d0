/*
 * Attaches a short preview text to a stanza as the text attribute of one self-closing element.
 * toXML escapes the text into a fixed template, and the nested Provider reads the attribute back
 * into a new instance. from returns that parsed element once enableExtension has registered the
 * Provider with ProviderManager.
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

public class PreviewText implements ExtensionElement {

    private static final String ELEMENT = "preview";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#preview";
    /**
     * The attribute value sits in single quotes, so toXML escapes it; a preview such as Tom's note
     * is written with its apostrophe as an entity.
     */
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' text='%s' />";

    private final String mPreviewText;

    public PreviewText(String previewText) {
        mPreviewText = previewText;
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

    public String getPreviewText() {
        return mPreviewText;
    }

    @Override
    public CharSequence toXML() {
        return ExtensionElement.super.toXML();
    }

    @Override
    public CharSequence toXML(String s) {
        // The string namespace argument is ignored and formatting always uses the empty
        // environment, which the other overload does not read either.
        return toXML(XmlEnvironment.EMPTY);
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        return String.format(XML, StringUtils.escapeForXml(mPreviewText));
    }

    public static final class Provider extends EmbeddedExtensionProvider<PreviewText> {

        @Override
        protected PreviewText createReturnExtension(final String currentElement, final String currentNamespace,
                                                Map<String, String> attributeMap,
                                                List<? extends ExtensionElement> content) {

            // If the text attribute is missing, the preview text is null.
            final String previewText = attributeMap.get("text");
            return new PreviewText(previewText);
        }
    }

    public static void enableExtension() {
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());

    }

    public static PreviewText from(Stanza stanza) {
        // Null when the stanza has no preview element in this namespace.
        return (PreviewText) stanza.getExtensionElement(ELEMENT, NAMESPACE);
    }

}
