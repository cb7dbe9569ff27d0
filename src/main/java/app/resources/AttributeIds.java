/*
 * Holds four attribute ids; set in a static block, they are not compile-time constants, so callers
 * read them at run time.
 */
package app.resources;

public final class AttributeIds {

    public static final int attributeIdFirst;

    public static final int attributeIdSecond;

    public static final int attributeIdThird;

    public static final int attributeIdFourth;

    static {
        attributeIdFirst = 2130771999;
        attributeIdSecond = 2130772000;
        attributeIdThird = 2130772001;
        attributeIdFourth = 2130772002;
    }
}
