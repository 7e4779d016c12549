/*
 * Maps integer retrieve-filter codes to two shared constants: parse turns a code into crfAll or
 * crfSelected, and getValue gives the code back.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class CatalogRetrieveFilterEnum
{
    private CatalogRetrieveFilterEnum(int value)
    {
        FRetrieveFilter = value;
    }

    private int FRetrieveFilter;

    public int getValue()
    {
        return FRetrieveFilter;
    }

    /**
     * Only 0 maps to crfAll. Any other value gives crfSelected.
     */
    static CatalogRetrieveFilterEnum parse(int value)
    {
         if (value == 0)
             return crfAll;
         else
             return crfSelected;
    }

    /**
     * With a private constructor, these are the only instances, so values can be compared by
     * identity.
     */
    public static final CatalogRetrieveFilterEnum crfAll = new CatalogRetrieveFilterEnum(0);
    public static final CatalogRetrieveFilterEnum crfSelected = new CatalogRetrieveFilterEnum(1);
}
