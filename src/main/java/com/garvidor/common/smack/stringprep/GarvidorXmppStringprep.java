package com.garvidor.common.smack.stringprep;

import org.jxmpp.stringprep.simple.SimpleXmppStringprep;

/**
 * Chooses the stringprep that jxmpp applies to the parts of every JID.
 */
public final class GarvidorXmppStringprep {

    private GarvidorXmppStringprep() {
    }

    public static void setup() {
        SimpleXmppStringprep.setup();
    }
}
