/*
 * Enum-like class for how a file identifier is keyed, with three shared instances numbered 0 to 2.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class CatalogKeyTypeEnum
{
    private CatalogKeyTypeEnum(int value)
    {
        FKeyType = value;
    }

    private int FKeyType;

    public int getValue()
    {
        return FKeyType;
    }

    /**
     * Only 1 and 2 are tested; 0 and every other int, such as 5 or -1, yield cktFullName.
     */
    static CatalogKeyTypeEnum parse(int value)
    {
         if (value == 1)
             return cktFileId;
         else if (value == 2)
             return cktFileBoth;

         return cktFullName;
    }

    public static final CatalogKeyTypeEnum cktFullName = new CatalogKeyTypeEnum(0);
    public static final CatalogKeyTypeEnum cktFileId = new CatalogKeyTypeEnum(1);
    public static final CatalogKeyTypeEnum cktFileBoth = new CatalogKeyTypeEnum(2);
}
