/*
 * Holds three fixed integer identifiers, each assigned once in the static initializer below.
 */
package app.ids;

public final class ResourceIds {
    public static final int primaryId;

    public static final int secondaryId;

    public static final int tertiaryId;

    static {
        primaryId = 2130903091;
        secondaryId = 2130903679;
        tertiaryId = 2130903916;
    }
}
