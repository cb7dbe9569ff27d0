package app.signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Orders Scopes by comparing k(). Being a raw Comparator, it throws ClassCastException for
 * non-Scope arguments.
 */
public final class ScopeComparator implements java.util.Comparator {

	public static final ScopeComparator INSTANCE = new ScopeComparator();

	private ScopeComparator() {}

	@Override
	public final int compare(Object o, Object o2) {
		Scope a = (Scope) o;
		Scope b = (Scope) o2;
		Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
		return a.getScopeUri().compareTo(b.getScopeUri());
	}
}
