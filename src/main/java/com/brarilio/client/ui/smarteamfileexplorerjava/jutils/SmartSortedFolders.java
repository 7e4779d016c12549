/*
 * Collects the path of each folder in an ISmFolders set, skipping temporary folders unless
 * addTempFolder is true, and keeps the paths sorted with SmFileComparator so binary search can
 * find them. The next and previous lookups move one place through that order and stop at either
 * end. A path not yet in the list is inserted and kept, so later calls see it too.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartfilecatalogjava.CatalogFolderTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolder;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolders;
import com.brarilio.framework.jcomparator.SmFileComparator;

import java.util.Collections;
import java.util.Vector;

public class SmartSortedFolders
{
	/**
	 * Holds folder path strings and is re-sorted after every insertion, because binarySearch needs
	 * the list in SmFileComparator order.
	 */
	private Vector sortedFolders;
	
	public SmartSortedFolders(ISmFolders folders,boolean addTempFolder)
	{
		ISmFolder curFolder;
		int i = 0;
		int foldersCount = folders.getCount();
		
		sortedFolders = new Vector();
		
		for (i = 0;	i < foldersCount; i++)
		{
			curFolder = folders.getItem(i);
			
			if (addTempFolder == true || curFolder.getFolderType() != CatalogFolderTypeEnum.cftTemporary)
			{
				sortedFolders.addElement(SmFileCatalogWrapper.getFolderPath(curFolder));
			}
			
		}
		
		sortFolders();
	}
	
	private void sortFolders()
	{
		Collections.sort(sortedFolders,new SmFileComparator());
	}
	
	public String getFirstFolder()
	{
		String firstFolderPath = "";
		
		if (sortedFolders.size() != 0)
		{
			firstFolderPath = (String) sortedFolders.firstElement();
		}
		
		return firstFolderPath;
	}
	
	public String getLastFolder()
	{
		String lastFolderPath = "";
		
		if (sortedFolders.size() != 0)
		{
			lastFolderPath = (String) sortedFolders.lastElement();
		}
		
		return lastFolderPath;
	}
	
	public String getNextBRARILIOFolder(String currentFolderPath)
	{
		
		int index = 0;
		
		if (sortedFolders.size() == 0)
		{
			return currentFolderPath;
		}
		
		if (currentFolderPath.length() == 0)
		{
			return (String) sortedFolders.firstElement();
		}
		
		index = Collections.binarySearch(sortedFolders,currentFolderPath,new SmFileComparator());
		
		if (index < 0)
		{
			sortedFolders.addElement(currentFolderPath);
			sortFolders();
			
			index = Collections.binarySearch(sortedFolders,currentFolderPath,new SmFileComparator());
			
			if (index < 0)
			{
				return currentFolderPath;
			}
			
		}
		
		// The index stops at the end of the list: for [A, B, C], next of B gives C, and next of C
		// gives C again. An unknown path X that sorts between A and B is first inserted, giving
		// [A, X, B, C], and next then returns B.
		if (sortedFolders.size() > index+1)
		{
			index++;
		}
		
		
		return (String) sortedFolders.elementAt(index);

		
	}
	
	public String getPreviousBRARILIOFolder(String currentFolderPath)
	{
		
		int index = 0;
		
		if (sortedFolders.size() == 0)
		{
			return currentFolderPath;
		}
		
				
		index = Collections.binarySearch(sortedFolders,currentFolderPath,new SmFileComparator());
		
		if (index < 0)
		{
			sortedFolders.addElement(currentFolderPath);
			sortFolders();
			
			index = Collections.binarySearch(sortedFolders,currentFolderPath,new SmFileComparator());
			
			if (index < 0)
			{
				return currentFolderPath;
			}
			
		}
		
		// The index stops at the start, so previous of the first folder returns that same folder.
		if (index > 0)
		{
			index--;
		}
		
		return (String) sortedFolders.elementAt(index);

		
	}
	
}
