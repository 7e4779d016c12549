/*
 * Indexed, read-only view of user identifier strings with lookup by value.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmUserIdentifiersRaw
{
    int indexOf(String Value);

    String getItem(int index);

    int getCount();
}
