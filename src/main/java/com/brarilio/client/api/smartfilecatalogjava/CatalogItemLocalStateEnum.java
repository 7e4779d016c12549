/*
 * Enum-like class for an item's local state, built like the other catalog enums: four shared
 * instances numbered 0 to 3, getValue for the number and parse for the way back. CatalogConst
 * holds the texts of the same states.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class CatalogItemLocalStateEnum
{
    private CatalogItemLocalStateEnum(int value)
    {
        FLocalState = value;
    }

    private int FLocalState;

    public int getValue()
    {
        return FLocalState;
    }

    /**
     * Values outside 0 to 3, such as 4, fall back to cilsUndefined, which is also what 0 gives.
     */
    static CatalogItemLocalStateEnum parse(int value)
    {
         if (value == 0)
             return cilsUndefined;
         else
         if (value == 1)
             return cilsEditable;
         else
         if (value == 2)
             return cilsStandard;
         else
         if (value == 3)
             return cilsNotEditable;
         else
             return cilsUndefined;
    }

    public static final CatalogItemLocalStateEnum cilsUndefined = new CatalogItemLocalStateEnum(0);
    public static final CatalogItemLocalStateEnum cilsEditable = new CatalogItemLocalStateEnum(1);
    public static final CatalogItemLocalStateEnum cilsStandard = new CatalogItemLocalStateEnum(2);
    public static final CatalogItemLocalStateEnum cilsNotEditable = new CatalogItemLocalStateEnum(3);

}
