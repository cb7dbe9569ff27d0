/*
 * Holds three resource ids, assigned in a static block so they are read at run time, not inlined.
 */
package app.resources;

public final class ResourceIds {

    public static final int resourceIdFirst;

    public static final int resourceIdSecond;

    public static final int resourceIdThird;

    static {
        resourceIdFirst = 2131296258;
        resourceIdSecond = 2131296295;
        resourceIdThird = 2131296307;
    }
}
