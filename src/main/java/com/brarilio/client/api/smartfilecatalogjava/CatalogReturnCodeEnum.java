/*
 * Enum-like class for the outcome code that an ISmResultItem carries, with three shared instances
 * numbered 0 to 2.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class CatalogReturnCodeEnum
{
    private CatalogReturnCodeEnum(int value)
    {
        FReturnCode = value;
    }

    private int FReturnCode;

    public int getValue()
    {
        return FReturnCode;
    }

    /**
     * Only 0 and 1 are matched exactly; any other int, including 3 or -1, yields crcForbidden.
     */
    static CatalogReturnCodeEnum parse(int value)
    {
         if (value == 0)
             return crcSuccess;
         else
         if (value == 1)
             return crcFail;
         else
             return crcForbidden;
    }

    public static final CatalogReturnCodeEnum crcSuccess = new CatalogReturnCodeEnum(0);
    public static final CatalogReturnCodeEnum crcFail = new CatalogReturnCodeEnum(1);
    public static final CatalogReturnCodeEnum crcForbidden = new CatalogReturnCodeEnum(2);


}
