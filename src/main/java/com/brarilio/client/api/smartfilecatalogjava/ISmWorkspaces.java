package com.brarilio.client.api.smartfilecatalogjava;

// Collection of workspaces.

public interface ISmWorkspaces
{
	// Get index of item with Name
	public int indexOf(String Name);

	// Get workspace wirh the index.
	public ISmWorkspace getItem(int index);

    /**
     * Number of workspaces; valid indexes for getItem run from 0 to count minus one.
     */
    public int getCount();
}
