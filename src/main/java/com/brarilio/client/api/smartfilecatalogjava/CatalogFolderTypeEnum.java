/*
 * Enum-like class: the private constructor limits the values to four shared instances numbered 0
 * to 3, getValue reads the number and parse maps a number back to its instance. With no equals
 * override, == on these shared instances is the comparison.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class CatalogFolderTypeEnum
{
    private CatalogFolderTypeEnum(int value)
    {
        FFolderType = value;
    }

    private int FFolderType;

    public int getValue()
    {
        return FFolderType;
    }

    /**
     * Any int outside 0 to 3, such as 7 or -1, falls back to cftRegular.
     */
    static CatalogFolderTypeEnum parse(int value)
    {
         if (value == 0)
             return cftRegular;
         else
         if (value == 1)
             return cftTemporary;
         else
         if (value == 2)
             return cftLibrary;
         else
         if (value == 3)
             return cftDefault;
         else
             return cftRegular;
    }

    public static final CatalogFolderTypeEnum cftRegular = new CatalogFolderTypeEnum(0);
    public static final CatalogFolderTypeEnum cftTemporary = new CatalogFolderTypeEnum(1);
    public static final CatalogFolderTypeEnum cftLibrary = new CatalogFolderTypeEnum(2);
    public static final CatalogFolderTypeEnum cftDefault = new CatalogFolderTypeEnum(3);

}
