/*
 * Decides whether a sender JID matches a known JID by comparing bare forms, with everything from
 * the first slash removed. A match also counts when either side equals the other plus a fixed
 * messaging domain suffix.
 */
package app.session;

import org.jxmpp.jid.Jid;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class JidFilter {
  public List<Jid> jids = new ArrayList<>();

  public JidFilter(List<Jid> knownJids) {
    jids = knownJids;
  }

  public final boolean isKnownJid(Jid jidFrom) {
    // A blank sender never matches.
    if (StringUtils.isBlank(jidFrom.toString())) return false;
    String from = bareJid(jidFrom.toString());
    for (int i = 0; i < jids.size(); i++) {
      Jid knownJid = jids.get(i);
      String known = bareJid(knownJid.toString());
      if (from.equals(known)
          || from.equals(known + "@xmpp.messaging.example")
          || known.equals(from + "@xmpp.messaging.example")) {
        return true;
      }
    }
    return false;
  }

  private static String bareJid(String jid) {
    int slash = jid.indexOf('/');
    return slash >= 0 ? jid.substring(0, slash) : jid;
  }
}
