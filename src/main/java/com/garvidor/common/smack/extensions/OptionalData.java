package com.garvidor.common.smack.extensions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.packet.c_2;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

import rc.a_2;

import we.b_2;

/**
 * Carries string key/value pairs as a single serialized string in the data attribute.
 */
public class OptionalData implements ExtensionElement {

    private static final String ELEMENT = "optionaldata";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#optionaldata";
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' data='%s' />";

    private final b_2 mOptionalData;

    /**
     * Both the map constructor and Provider end up here, so each instance holds exactly one
     * mOptionalData.
     */
    private OptionalData(b_2 optionalData) {
        mOptionalData = optionalData;
    }

    public OptionalData(Map<String, String> optionalData) {
        this(new b_2(optionalData));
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
    public a_2 getQName() {
        return c_2.b(this);
    }

    @Override
    public String getLanguage() {
        return c_2.a(this);
    }

    @Override
    public CharSequence toXML() {
        return org.jivesoftware.smack.packet.b_2.a(this);
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return toXML(XmlEnvironment.EMPTY);
    }

    @Override
    public CharSequence toXML(XmlEnvironment enclosingNamespace) {
        // The string form of mOptionalData becomes the data attribute. Provider rebuilds the
        // element from that same string, so the two must stay compatible.
        return String.format(XML, StringUtils.escapeForXml(mOptionalData.toString()));
    }

    public Map<String, String> getOptionalData() {
        // A new HashMap is built on every call, so changes made by the caller do not reach this
        // element.
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = mOptionalData.r();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every key returned by r() is copied with its value from k(key).
            map.put(key, mOptionalData.k(key));
        }
        return map;
    }

    public static void enableExtension() {
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
    }

    public static OptionalData from(Stanza stanza) {
        return (OptionalData) stanza.getExtensionElement(ELEMENT, NAMESPACE);
    }

    public static final class Provider extends EmbeddedExtensionProvider<OptionalData> {

        @Override
        protected OptionalData createReturnExtension(final String currentElement, final String currentNamespace,
                                                Map<String, String> attributeMap,
                                                List<? extends ExtensionElement> content) {

            final String optionalDataString = attributeMap.get("data");
            // A missing data attribute passes null straight to the b_2 constructor.
            return new OptionalData(new b_2(optionalDataString));
        }
    }

}
