// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.util.data;

import com.firebase.ui.auth.data.model.CountryInfo;

/** Phone number formatting. */
public final class PhoneNumberUtils {

    private PhoneNumberUtils() {
    }

    /**
     * The number in international form: kept as it is when it starts with "+", else "+", the
     * country's calling code and the number's digits. Null when the number has no digits, or has no
     * "+" and no country is given: there is nothing to dial.
     */
    public static String format(String phoneNumber, CountryInfo countryInfo) {
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return null;
        }
        if (phoneNumber.trim().startsWith("+")) {
            return phoneNumber.trim();
        }
        return countryInfo == null ? null : "+" + countryInfo.getCountryCode() + digits;
    }
}
