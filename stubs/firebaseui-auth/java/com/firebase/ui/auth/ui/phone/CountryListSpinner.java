// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.ui.phone;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.firebase.ui.auth.data.model.CountryInfo;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the selected country with its calling code (libphonenumber's table); a click opens the
 * list of countries under the anchor given to init. The device's country is selected at first.
 */
public class CountryListSpinner extends TextView {
    private CountryInfo selected;

    public CountryListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        select(Locale.getDefault().getCountry());
    }

    /** Opens the list on a click. */
    public void init(Bundle savedInstanceState, View listAnchor) {
        setOnClickListener(v -> showList(listAnchor));
    }

    /** The selected country, or null when the device's country has no calling code. */
    public CountryInfo getSelectedCountryInfo() {
        return selected;
    }

    private void select(String region) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        selected = code == 0 ? null : new CountryInfo(new Locale("", region), code);
        setText(selected == null ? "" : selected.toString());
    }

    private void showList(View anchor) {
        List<CountryInfo> countries = new ArrayList<>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            countries.add(new CountryInfo(new Locale("", region),
                    PhoneNumberUtil.getInstance().getCountryCodeForRegion(region)));
        }
        countries.sort((a, b) -> a.toString().compareTo(b.toString()));
        ListPopupWindow list = new ListPopupWindow(getContext());
        list.setAnchorView(anchor);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            select(countries.get(position).getLocale().getCountry());
            list.dismiss();
        });
        list.show();
    }
}
