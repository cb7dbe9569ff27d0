/*
 * Holds two int constants that are set in a static block rather than inline, so they are not
 * compile-time constants.
 */
package resources;

// Resource ids.
public final class IconIds {
    public static final int largeIcon;
    public static final int notificationIcon;

    static {
        largeIcon = 2131231034;
        notificationIcon = 2131231174;
    }
}
