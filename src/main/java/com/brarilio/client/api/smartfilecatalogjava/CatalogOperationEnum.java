/*
 * Enum-like class naming the operation that ISmFileCatalog.isOperationAllowed checks for a folder,
 * with four shared instances numbered 0 to 3 and getValue and parse converting.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class CatalogOperationEnum
{
    private CatalogOperationEnum(int value)
    {
        FOperation = value;
    }

    private int FOperation;

    public int getValue()
    {
        return FOperation;
    }

    /**
     * Out-of-range input, such as 9, gives coCreateNew, the same result as 0.
     */
    static CatalogOperationEnum parse(int value)
    {
         if (value == 0)
             return coCreateNew;
         else
         if (value == 1)
             return coRead;
         else
         if (value == 2)
             return coWrite;
         else
         if (value == 3)
             return coDelete;
         else
             return coCreateNew;
    }

    public static final CatalogOperationEnum coCreateNew = new CatalogOperationEnum(0);
    public static final CatalogOperationEnum coRead = new CatalogOperationEnum(1);
    public static final CatalogOperationEnum coWrite = new CatalogOperationEnum(2);
    public static final CatalogOperationEnum coDelete = new CatalogOperationEnum(3);

}
