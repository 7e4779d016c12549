/*
 * Read-only accessors for a workspace's identifier, path and name.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmWorkspace
{
    public String getId();
    public String getPath();
    public String getName();
}
