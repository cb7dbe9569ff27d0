package app.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Orders Scopes by comparing getScopeUri(). Being a raw Comparator, it throws ClassCastException for
 * non-Scope arguments.
 */
public final class ScopeComparator implements java.util.Comparator {

	public static final ScopeComparator INSTANCE = new ScopeComparator();

	private ScopeComparator() {}

	@Override
	public final int compare(Object o, Object o2) {
		Scope a = (Scope) o;
		Scope b = (Scope) o2;
		return a.getScopeUri().compareTo(b.getScopeUri());
	}
}
