// Stand-in for the project's backend: the state of its phone login, in memory (nonces issued per
// number, SMS received by its gateway, custom tokens minted, the backend user of each number).
package backendstub;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PhoneLoginState {
    /** The number of the backend's SMS gateway, where the app sends "garvidor <nonce>". */
    public static final String GATEWAY_NUMBER = "+15555550100";

    final Map<String, String> noncesByNumber = new ConcurrentHashMap<>();
    final Map<String, String> smsTextByNumber = new ConcurrentHashMap<>();
    final Set<String> mintedTokens = ConcurrentHashMap.newKeySet();
    final Map<String, StubState.User> usersByNumber = new ConcurrentHashMap<>();
    final AtomicInteger nonceRequests = new AtomicInteger();

    /** A phone number by its digits only, e.g. "+1 555-555-0123" as "15555550123". */
    static String digits(String phoneNumber) {
        return phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
    }

    /** How many GET verificationNonce requests arrived, answered or refused. */
    public int nonceRequests() {
        return nonceRequests.get();
    }

    /** The backend user of a phone number, or null before its first login. */
    public StubState.User userOf(String phoneNumber) {
        return usersByNumber.get(digits(phoneNumber));
    }

    /** The SMS gateway's inbound side: an SMS to its number is kept as the last one from its sender. */
    public boolean receiveSms(String from, String to, String text) {
        if (!digits(GATEWAY_NUMBER).equals(digits(to)) || digits(from).isEmpty() || text == null) return false;
        smsTextByNumber.put(digits(from), text);
        return true;
    }
}
