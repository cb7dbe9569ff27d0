/*
 * Marks a stanza with a timestamp and an action word, which defaults to read, for a fallback
 * element. The instant is stored as a Date and written twice: as epoch milliseconds in timestamp
 * and as Iso8601 text in ts. The private Provider prefers ts when reading back, so both forms must
 * describe the same moment. The constructors that take a raw long are deprecated wrappers that
 * turn milliseconds into a Date, and enableExtension is the only shown way the private Provider
 * gets registered.
 */
package com.garvidor.common.smack.extensions;

import com.garvidor.common.Iso8601;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

import javax.xml.namespace.QName;

public class FallbackSMS implements ExtensionElement {
    private static final String DEFAULT_ACTION = "read";

    private static final String ELEMENT = "fallback";
    private static final String NAMESPACE = "http://www.garvidor.com/extensions/message#fallback";
    private static final String XML = "<" + ELEMENT + " xmlns='" + NAMESPACE + "' timestamp='%d' action='%s' ts='%s'/>";
    private final String action;
    private final Date utcTimestamp;

    public FallbackSMS(Date utcTimestamp) {
        this(utcTimestamp, DEFAULT_ACTION);
    }

    @Deprecated
    public FallbackSMS(long timestamp, String action) {
        this(new Date(timestamp), action);
    }

    public FallbackSMS(Date utcTimestamp, String action) {
        this.action = action;
        // utcTimestamp is not checked for null; a null Date makes both getContentTimestamp and
        // toXML throw NullPointerException.
        this.utcTimestamp = utcTimestamp;
    }

    @Deprecated
    public FallbackSMS(long timestamp) {
        this(new Date(timestamp), DEFAULT_ACTION);
    }

    @Deprecated
    public long getContentTimestamp() {
        return utcTimestamp.getTime();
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
        // Locale.ROOT keeps the %d timestamp in plain ASCII digits whatever the default locale is.
        return String.format(Locale.ROOT, XML, this.utcTimestamp.getTime(), StringUtils.escapeForXml(this.action), Iso8601.format(this.utcTimestamp));
    }

    public static void enableExtension() {
        ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
    }

    public static FallbackSMS from(Stanza stanza) {
        // Null when the stanza has no fallback element in this namespace.
        return (FallbackSMS) stanza.getExtensionElement(ELEMENT, NAMESPACE);
    }

    private static class Provider extends EmbeddedExtensionProvider<FallbackSMS> {

        private static boolean notEmpty(String string) {
            // Null, empty and whitespace-only strings all count as empty; for example, an action
            // of three spaces is treated as missing and replaced by read.
            return (string != null && !"".equalsIgnoreCase(string.trim()));
        }

        @Override
        protected FallbackSMS createReturnExtension(final String currentElement, final String currentNamespace,
                                                          Map<String, String> attributeMap,
                                                          List<? extends ExtensionElement> content) {
            // Example: timestamp='1000' with action='' and no ts takes the last branch and yields
            // Date(1000) with action read.
            final String timestampAttr = attributeMap.get("timestamp");
            final String actionAttr = attributeMap.get("action");
            final String tsAttr = attributeMap.get("ts");

            // ts takes priority over timestamp. Without ts, timestamp must be present and numeric, or
            // Long.parseLong throws. A blank action falls back to "read" either way.
            if (notEmpty(tsAttr))
                return new FallbackSMS(Iso8601.parse(tsAttr), notEmpty(actionAttr) ? actionAttr : DEFAULT_ACTION);
            else if(notEmpty(actionAttr))
                return new FallbackSMS(Long.parseLong(timestampAttr), actionAttr);
            else
                return new FallbackSMS(Long.parseLong(timestampAttr));
        }
    }

}
