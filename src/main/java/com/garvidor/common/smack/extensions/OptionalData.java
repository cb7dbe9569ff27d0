/*
 * Carries a flat set of string key/value pairs in a stanza by encoding them as JSON text in the
 * data attribute of one self-closing element. The public constructor wraps a Map in a JSONObject,
 * and toXML writes that object's compact JSON after XML escaping. The nested Provider parses the
 * attribute back into a JSONObject through the private constructor, and getOptionalData turns it
 * into a new Map. enableExtension must register the Provider before from can return a parsed
 * element.
 */
package com.garvidor.common.smack.extensions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

import javax.xml.namespace.QName;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionalData implements ExtensionElement {

    private static final String ELEMENT = "optionaldata";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#optionaldata";
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' data='%s' />";

    private final JSONObject mOptionalData;

    /**
     * Only the Provider in this class uses this constructor, with an already parsed JSONObject;
     * outside code has to pass a Map.
     */
    private OptionalData(JSONObject optionalData) {
        mOptionalData = optionalData;
    }

    public OptionalData(Map<String, String> optionalData) {
        this(new JSONObject(optionalData));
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
        // JSON uses double quotes and may contain apostrophes, while the attribute is
        // single-quoted, so escaping is needed; for example {"a":"it's"} has both its quotes and
        // its apostrophe turned into entities.
        return String.format(XML, StringUtils.escapeForXml(mOptionalData.toString()));
    }

    public Map<String, String> getOptionalData() {
        // A fresh HashMap is built on each call, so changes to the returned map do not affect this
        // element.
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = mOptionalData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every key returned by keys() is copied with its value from optString(key).
            map.put(key, mOptionalData.optString(key));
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
            // A missing data attribute passes null straight to the JSONObject constructor.
            try {
                return new OptionalData(new JSONObject(optionalDataString));
            } catch (JSONException e) {
                // Malformed JSON surfaces as an IllegalArgumentException that wraps the
                // JSONException.
                throw new IllegalArgumentException(e);
            }
        }
    }

}
