package com.brarilio.client.api.smartfilecatalogjava;

// Parameters of retrieve file-catalog XML info
public interface ISmRetrieveFilter
{
	// Get Retrieve Components.
    public CatalogRetrieveFilterEnum getRetrieveComponents();
    /**
     * Integer form of the value returned by getRetrieveComponents.
     */
    public int getRetrieveComponentsAsInteger();

	// Set Retrieve Components.
	public void setRetrieveComponents(CatalogRetrieveFilterEnum aVal);

    // Get Retrieve References.
    public boolean getRetrieveReferences();
    /**
     * Set whether references are included in the retrieved XML.
     */
    public void setRetrieveReferences(boolean aVal);

	// Get Retrieve Masks.
    public boolean getRetrieveMasks();
    /**
     * Set whether masks are included in the retrieved XML.
     */
    public void setRetrieveMasks(boolean aVal);
    /**
     * Set whether the files' attached items (such as their offline attributes) are included.
     */
    public void setRetrieveAttachedItems(boolean aVal);
}
