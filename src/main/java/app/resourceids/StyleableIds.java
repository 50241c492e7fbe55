/*
 * Holds fixed integer constants: two groups of small index values and seven arrays of attribute
 * identifiers, each array listed in ascending numeric order.
 */
package app.resourceids;

public final class StyleableIds {
    /**
     * Values 0, 1 and 2 name three positions; no code in this class links them to a particular
     * array.
     */
    public static final int startIndex = 0;
    public static final int middleIndex = 1;
    public static final int endIndex = 2;

    /**
     * Values 0 and 1 overlap with startIndex and middleIndex, so the two groups cannot be told
     * apart by value alone.
     */
    public static final int horizontalIndex = 0;
    public static final int verticalIndex = 1;

    public static final int[] colorAttributes = new int[] {
            16843173,
            16843551,
            16844359,
            2130903083,
            2130903622 };

    public static final int[] sliderAttributes = new int[] {
            2130903526,
            2130903527,
            2130903528,
            2130903529,
            2130903530,
            2130903531,
            2130903532 };

    public static final int[] dialogAttributes = new int[] {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903524,
            2130903533,
            2130903534,
            2130903535,
            2130904173 };

    /**
     * Shares its first and last values with listAttributes, and colorAttributes shares its first
     * value with paddingAttributes.
     */
    public static final int[] gridAttributes = new int[] {
            16842755,
            16842960,
            16842961 };

    public static final int[] listAttributes = new int[] {
            16842755,
            16842961 };

    public static final int[] textAttributes = new int[] {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051 };

    public static final int[] paddingAttributes = new int[] {
            16843173,
            16844052 };
}
