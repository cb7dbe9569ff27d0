package app.session;

import ye.h_2;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class JidFilter {
  public List<h_2> jids = new ArrayList<>();

  public JidFilter(ArrayList<h_2> knownJids) {
    jids = knownJids;
  }

  public final boolean isKnownJid(h_2 jidFrom) {
    if (StringUtils.isBlank(jidFrom.toString())) return false;
    String from = bareJid(jidFrom.toString());
    for (int i = 0; i < jids.size(); i++) {
      h_2 knownJid = jids.get(i);
      String known = bareJid(knownJid.toString());
      if (from.equals(known)
          || from.equals(known + "@xmpp.garvidor.com")
          || known.equals(from + "@xmpp.garvidor.com")) {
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
