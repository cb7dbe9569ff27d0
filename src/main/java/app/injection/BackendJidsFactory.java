/*
 * Builds the JidFilter by parsing a fixed JSON array of three names with the shared Gson and
 * turning each name into a Jid. The component wraps this factory in DoubleCheck, so the parsing
 * runs once.
 */
package app.injection;

import java.util.ArrayList;
import java.util.List;

import org.jxmpp.jid.Jid;
import org.jxmpp.stringprep.XmppStringprepException;

import com.google.gson.Gson;

import app.session.JidFilter;

import app.util.Logger;

import app.xmpp.JidUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackendJidsFactory implements Factory<JidFilter> {
  public final Provider<Gson> jsonParserProvider;

  public BackendJidsFactory(Provider<Gson> jsonParserProvider) {
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public JidFilter get() {
    List<String> inbound = jsonParserProvider.get().fromJson("['backend', 'admin', 'incoming']", new StringListType().getType());
    final List<Jid> inboundDestinationsJids = new ArrayList<>(inbound.size());
    // A name JidUtils cannot parse is logged and skipped rather than rethrown, so the filter can
    // hold fewer than three entries; with one failure it holds two.
    for (String jid : inbound) {
      try {
        inboundDestinationsJids.add(JidUtils.parseJid(jid));
      } catch (XmppStringprepException e) {
        Logger.log(e.getMessage());
      }
    }
    return Preconditions.checkNotNullFromProvides(
        new JidFilter(inboundDestinationsJids));
  }
}
