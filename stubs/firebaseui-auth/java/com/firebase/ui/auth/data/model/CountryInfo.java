// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.data.model;

import java.util.Locale;

/** A country with its calling code, e.g. Italy and 39. */
public final class CountryInfo {
    private final Locale locale;
    private final int countryCode;

    public CountryInfo(Locale locale, int countryCode) {
        this.locale = locale;
        this.countryCode = countryCode;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        return locale.getDisplayCountry() + " +" + countryCode;
    }
}
