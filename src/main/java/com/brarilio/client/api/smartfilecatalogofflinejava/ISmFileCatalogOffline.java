/*
 * Declares the offline-attribute operations: fetching and saving server attributes for file
 * identifiers, creating such identifiers, removing a path's offline data, and reading a folder's
 * update date.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifiers;

public interface ISmFileCatalogOffline
{
	public void RetrieveAndSaveOfflineAttributes(ISmFileCatalog SmFileCatalog, ISmFileIdentifiers SmFileIdentifiers, String strSmartTeamPath);
	public ISmFileIdentifiers NewSmFileIdentifiers();
	public void removeOfflineAttributes(String strSmartTeamPath);
	public String getFolderUpdateDate(String strSmartTeamPath);
}
