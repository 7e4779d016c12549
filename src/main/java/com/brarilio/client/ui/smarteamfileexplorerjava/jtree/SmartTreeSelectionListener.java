package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.api.smartfilecatalogjava.CatalogItemLocalStateEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogRetrieveFilterEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponents;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalogRaw;
import com.brarilio.client.api.smartfilecatalogjava.ISmMasks;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItem;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItems;
import com.brarilio.client.api.smartfilecatalogjava.ISmRetrieveFilter;
import com.brarilio.client.api.smartfilecatalogjava.SmFile;
import com.brarilio.client.api.smartfilecatalogofflinejava.ParseAttachedItems;
import com.brarilio.client.ui.smarteamfileexplorerjava.BrarilioFileExplorer;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.client.ui.smarteamfileexplorerjava.jstate.SmLocalState;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTable;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTableHeaders;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTableSortedWrapper;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnFileName;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmFileCatalogWrapper;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartCursorSetting;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartIconsUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartTableFiles;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmFileExplorerView;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmFilterOption;
import com.brarilio.framework.jutil.MapPlatformDepend;
import com.brarilio.framework.jutil.SmartUtils;

import java.awt.Cursor;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;

/**
 * Rebuilds the file table when the tree selection changes. In directory-browser mode it only
 * records the selected directory.
 */
public class SmartTreeSelectionListener implements TreeSelectionListener {
	
	/**
	 * This field is static, so the table passed to the most recent constructor call is shared by
	 * every instance, including ones made with the no-argument constructor.
	 */
	private static SmTable smTable = null;
	private boolean toUpdate = true; 
	
	public SmartTreeSelectionListener()
	{
	}
	
	public SmartTreeSelectionListener(SmTable smTable)
	{
		SmartTreeSelectionListener.smTable = smTable;
	}
	

	/**
	 * When false, selection changes still show the hourglass cursor but leave the table as it is.
	 */
	public void setShouldUpdateTable(boolean shouldUpdate)
	{
		toUpdate = shouldUpdate;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {
		
		// Until a constructor has supplied a table, selection changes do nothing, except in the
		// directory browser, which has no table.
		if (smTable != null || SmFileExplorerView.getIsDirectoryBrowser()){
	        Cursor oldCursor = SmartCursorSetting.getCursor();
	        SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
	        // The finally block restores the previous cursor even when setupTable throws.
	        try {
	            if (toUpdate) setupTable(e); }
	        finally {
	        	SmartCursorSetting.setCursor(oldCursor); } }
	}

	/*
	 * (non-Javadoc)
	 * Indicating whether the passed-in list of files, contains the reserved phrase "BRARILIO-FileCatalog" 
	 * If it does, return true 
	 * @return boolean 
	 */
	private boolean isSmartemFolder(File[] files)
	{
		// Plain files never count. Any directory whose absolute path ends with the phrase counts,
		// because this is a suffix match rather than a name match.
		for ( int i=0; i < files.length; i++ )
			if ( files[i].isDirectory() && files[i].getAbsolutePath().endsWith("BRARILIO-FileCatalog") )
					return true;
		return false;
	}
	
	/**
	 * The sorted column and its status are read before the rows are replaced and applied again
	 * afterwards, so the sort arrow still shows the previous sort.
	 */
	private void setupTable(TreeSelectionEvent e)
	{
		SmartTreeNode 	selectedNode = (SmartTreeNode) e.getPath().getLastPathComponent();	
		SmartTreeItem 	selectedItem = selectedNode.getUserObject(); 
		
		if ( SmFileExplorerView.getIsDirectoryBrowser() == false )
		{
			// ---------------------------
			// ------------- performing case when 'FILE BROWSER' mode only ---------------
			// ---------------------------
			int nSortedColumnIndex = -1;
			int nSortedColumnStatus = -1;		
			
			// A value of -1 means no column is sorted, and the status is read only for a real
			// column.
			nSortedColumnIndex = SmTableSortedWrapper.getSortedColumn();
			if (nSortedColumnIndex != -1)
				nSortedColumnStatus = SmTableSortedWrapper.getSortingStatus(nSortedColumnIndex);

			// reseting the 'SmartTableFiles', which will be filled with new accompanied files items 
			SmartTableFiles.clearList();
			
			// Used only for the per-file icon and type description.
			JFileChooser chooser = new JFileChooser();

			boolean bIsBrarilioFolder = false;
			
			// ------------------------------------------------------------------------
			// ----------------- loading the files of the selected node ----------------------
			// ------------------------------------------------------------------------
			File[] files = selectedItem.listFiles(); 
			// A null listing clears the table and skips restoring the sort state.
			if ( files != null )
			{

				// ------------------------------------------------
				// ------------ checking 'Brarilio' folder property ----------------------
				// ------------------------------------------------
				if ( selectedItem.isAnyBrarilioFolder() ||
						isSmartemFolder(files) )
				{
					bIsBrarilioFolder = true;
				}
				
				
				Vector combinedLabelVector = new Vector ();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				if ( bIsBrarilioFolder )
				{
					SmOffLineExplorerPref smOfflineExplorerPref = SmOffLineExplorerPref.getInstance();
					
					// Decides whether an unreferenced, not-editable file shows as a viewed file
					// (case 5) or as a checked-in file (case 6).
					boolean	bIsSubTempFolder = SmFileCatalogWrapper.isSubTempFolder( selectedItem.getPath() );
											
					// creating retrieve filter 
					ISmRetrieveFilter smRetrieveFilter = SmFileCatalogWrapper.getISmFileCatalog().newSmRetrieveFilter();
		
					smRetrieveFilter.setRetrieveMasks( true );
					// Attached items, which carry the attributes, are fetched only when the
					// show-attributes preference is on.
					smRetrieveFilter.setRetrieveAttachedItems( smOfflineExplorerPref.isShowBrarilioAttr() );
					smRetrieveFilter.setRetrieveComponents( CatalogRetrieveFilterEnum.crfAll );
					
					// calling 'Server-Client API' method for retrieve 'Referenced and not-referenced files' :
					ISmResultItems smResultItems = 
						((ISmFileCatalogRaw)SmFileCatalogWrapper.getISmFileCatalog()).getCatalogFiles( 
								selectedItem.getPath(), smRetrieveFilter );
					
					//adding ISmResultItems set to SmarTableFiles
					SmartTableFiles.setNewFiles(smResultItems);
					
					// Holds the names of companion files that exist beside catalog files. It stays
					// empty when there are no result items.
					MapPlatformDepend accompaniedFilesList = GetAccompaniedFilesList (smResultItems);
					
					// True only when attributes are shown and the node holds offline data. It
					// selects the column set and decides whether each row keeps its ISmFile and
					// attribute cells.
					boolean bAddBrarilioAttributes = false;
					Vector columns = new Vector ();
					if ( smOfflineExplorerPref.isShowBrarilioAttr() && selectedItem.isContainOfflineData() )
					{
						bAddBrarilioAttributes = true;
						// taking only visible columns + always optional attributes 
						columns = smOfflineExplorerPref.getVisibleColumns();				
					}
					else
					{
						// taking only visible columns + always mandatory attributes (i.e. Brarilio) 
						columns = smOfflineExplorerPref.getVisibleFileColumns(true);					
					}
									
					Icon icon;
		
					// Each file's icon is picked in three stages: by catalog state, then the
					// accompanied-file check, then the undefined filter. Any stage whose filter
					// option is off drops the file with continue.
					for ( int i=0; i<files.length; i++ )
					{								
						ISmFile smFile = null;						
		
						// Hidden and system files are dropped before any other check.
						if ( isHideFile(fsv, files[i]) )
							continue;
						
						// Stays empty for files that are not found in the catalog results.
						String sOwner = ""; // setting for that object the property 'user' the default value 
						
						// taking the default 'undefined' icon
						icon = SmLocalState.getLocalStateUndefinedIcon();

						//checking if the file is really a file and not a directory		
						if ( files[i].isDirectory() )
							continue;
						
						// -----------------------------------------------------------------------
						// ----------- attempt to find current file in the retrieved files ---------------
						// -----------------------------------------------------------------------
						if (smResultItems != null)
						{
							// looking up the item by the file's full path
							int index = smResultItems.indexOf(files[i].getPath());
							// A value of -1 means the file is not in the catalog. It keeps the
							// undefined icon unless it turns out to be an accompanied file.
							if (index != -1)
							{
								ISmResultItem resultItem = smResultItems.getItem(index);
								if (resultItem != null)
								{								
									smFile 	= resultItem.getSmFile();
									sOwner 	= smFile.getOwner();
									
									// 1. Checked-out (editable) files :
									if ( smFile.getLocalState() == CatalogItemLocalStateEnum.cilsEditable )
									{
										// 2. shown only when the 'checked-out' filter option is on :
										if ( SmFilterOption.getIsFilterOptionCheckedOut() )
										{
											// attempt to recognize file owned by Currently logged in user :
											if ( BrarilioFileExplorer.getUserId().equals(sOwner) )
											{
												// file is checked-out to current logged-in user
												// checking if the file is referenced
												if ( smFile.getIsReferences() )
													icon = SmLocalState.getLocalStateCheckedOutRefIcon();
												else
													icon = SmLocalState.getLocalStateCheckedOutIcon();								
											}
											else
											{
												// file is checked-out to other user (not the one currently logged in) 
												// checking if the file is referenced
												if ( smFile.getIsReferences() )
													icon = SmLocalState.getLocalStateCheckedOutOtherUserRefIcon();
												else 
													icon = SmLocalState.getLocalStateCheckedOutOtherUserIcon();
											}
										}
										else
											continue;
									}							
									else if ( smFile.getLocalState() == CatalogItemLocalStateEnum.cilsStandard )
									{
										// 3. Standard files  
										icon = SmLocalState.getLocalStateUndefinedIcon();								
									}							
									else if ( smFile.getLocalState() == CatalogItemLocalStateEnum.cilsNotEditable )
									{
										// 4. Referenced files under not-master mask $f$E...
										if ( smFile.getIsReferences() )
										{
											// Referenced, not-editable files are dropped unless
											// the referenced filter is on.
											if ( SmFilterOption.getIsFilterOptionReferenced() )
												icon = SmLocalState.getLocalStateCheckedInRefIcon();
											else
												continue;
										}
										else if ( bIsSubTempFolder )
										{
											// 5. Any un-referenced file that is under the 'tempFolder'
											if ( SmFilterOption.getIsFilterOptionViewedFiles() )
												icon = SmartIconsUtils.getSmartTreeItemIcon("viewedFile.gif"); 
											else
												continue;
										}
										else
										{
											// 6. Any un-referenced file that under any other folder (other than tempubFolder)
											if ( SmFilterOption.getIsFilterOptionNotReferenced() )
												icon = SmLocalState.getLocalStateCheckedInIcon();
											else
												continue;
										}
										
									}						
								}
							}
						}
							
						// 7. Any un-referenced another files (beside the above 6)
						String sFileName = files[i].getName();
						// This check runs after the catalog-state checks. A name in the
						// accompanied list therefore gets the accompanied icon whatever state icon
						// was chosen above, and it is dropped whenever the accompanied filter is
						// off.
						if ( accompaniedFilesList.get(sFileName) != null )
						{
							// checking the reference flag if we have been located the current file
							// in the hashtable of the files
							if ( SmFilterOption.getIsFilterOptionAccompniedFiles() )		
							{
								icon = SmLocalState.getLocalStateAccompaniedIcon();			    
							}
							else
								continue;
						}
						
						// 8. Any another non-referenced files (other than the first 7 types of files)
						// not relevant to file that has undefined-state (when checkbox is trimmed)					 	
						// i.e. when icon is the 'undefined' icon, and the checkbox 'show undefined file' is trimmed
						// ignore the current file (do not present it)
						if ( (icon == SmLocalState.getLocalStateUndefinedIcon() && 
								!SmFilterOption.getIsFilterOptionUndefinedFiles()) ||
								files[i].exists() == false )
							continue;
						 					
		
						// here in case we were not locate the current file in the list of server related files
						// meaning that the file has no state, we will have to diplay the file state with the 'undefined' icon
						
						// ------------------------------------------------------------
						// ---------- extracting the file size -------------
						// ------------------------------------------------------------
						File file = files[i];
						// Size is whole kilobytes rounded down, except that a non-empty file shows
						// at least 1. For example, 500 bytes gives 1, 2047 gives 1, 2048 gives 2,
						// and 0 stays 0.
						long kb = file.length();
						if (kb > 0) {
							kb = kb/1024;
							if (kb == 0)
								kb = 1;
						}
		
						
						// ----------------- add new row to table--------------------
						// -------------------------------------------------------------
						
						if ( !bAddBrarilioAttributes )
							// no needs to set the ISmFile pointer, and the panel will not keep pointer to the current file 
							smFile = null; 							
						
						// new smFile(in case that bAddBrarilioAttributes = true )
						addElement(combinedLabelVector, smFile, 
						    new SmColumnFileName(file.getName(), chooser.getIcon(file)),							
							new SmColumnSize(kb),														
							chooser.getTypeDescription(file),							
							new Date(file.lastModified()),
							icon,
							sOwner,
							bAddBrarilioAttributes);
											
					}
					
					
		
										
					
					// -----------------------------------------------
					// -------------- adding absent files to table -----------------
					// -----------------------------------------------
					if (smResultItems != null)
					{
						ISmResultItem item;
						// Second pass over the catalog results. It adds entries that are missing
						// on disk, but only when the absent filter is on. They get size 0, an
						// empty type, the epoch date and the absent icon.
						for ( int k=0; k < smResultItems.getCount(); k++ )
						{
							// get next item ...
							item = smResultItems.getItem(k); 
							
							// Entries that exist on disk were already added by the loop over the
							// listed files.
							if ( !item.getSmFile().getExistsInFileSystem() &&
									SmFilterOption.getIsFilterOptionAbsentFiles() )
							{
			
								// AddElement with 'SmFile'
								addElement(combinedLabelVector, item.getSmFile(),
									new SmColumnFileName(item.getSmFile().getName(), null),							
									new SmColumnSize(0),							
									"",							
									new Date(0),
									SmLocalState.getLocalStateAbsentIcon(),		
									"",
									bAddBrarilioAttributes);				
							}
						}
					}
					
					// The rows were built from the full preference column list filtered by
					// visibility. The columns passed here must follow the same order, or the cells
					// will not line up with the headers.
					smTable.setDataVector(combinedLabelVector, columns);
				} // if ( bIsBrarilioFolder )
				else
				{
					// not 'Brarilio' folder 

					// extracting file properties, and preparing the 'LabelVector' with those properties
					for ( int i=0; i<files.length; i++ )
					{
						// Outside a catalog folder, rows have no state icon, no owner and no
						// attributes.
						File file = files[i];
		
						if ( isHideFile(fsv, file) )
							continue;
					 
						/* extracting the file size */	 	
						long kb = file.length();
						// Same rounding as in the catalog branch: any non-empty file shows at
						// least 1 KB.
						if (kb > 0) {
							kb = kb/1024;
							if (kb == 0) {
							    kb = 1;
							}
						}
						
						//checking if the file is really a file and not a directory		
						if (!file.isDirectory() && file.exists())
						{							
							/*  adding new row in the table */						
							addElement(combinedLabelVector, null,
							        new SmColumnFileName(file.getName(), chooser.getIcon(file)),							
									new SmColumnSize(kb),							
									chooser.getTypeDescription(file),
									new Date(file.lastModified()),
									null,													
									null,
									false);
						}
					} // for ( int i=0; i<files.length; i++ )
					
					SmOffLineExplorerPref smOfflineExplorerPref = SmOffLineExplorerPref.getInstance(); 
					// Unlike the catalog branch, this call takes no argument.
					Vector columns = smOfflineExplorerPref.getVisibleFileColumns();
					smTable.setDataVector(combinedLabelVector, columns);
				}
				
				// setting the state of the sorting arrow (which indicated the one of 2 sorting of increasing or decreasing)
				if (nSortedColumnIndex != -1)
					SmTableSortedWrapper.setSortingStatus(nSortedColumnIndex, nSortedColumnStatus);

			} // if (files != null)
			else
			{
				// Empties the table when the selected node gives no file listing.
				smTable.setDataVector(null);
			}
		}
		else
		{
			// ---------------------------
			// ------------- performing case when 'DIRECTORY BROWSER' mode only ---------------
			// ---------------------------

			BrarilioFileExplorer.setSelectedDirectory(selectedItem.getAbsolutePath() );
		}
	}

	/**
	 * Appends one row per component of smFile, and at least one row, to combinedLabelVector. Cells
	 * follow the preference column order and skip columns that are not visible. With a null smFile
	 * it adds a single row with no component name and no attributes.
	 */
	private void addElement(Vector combinedLabelVector, ISmFile smFile,
			SmColumnFileName sFileName,
			SmColumnSize size,
			String sTypeStr,
			Date date,
			Icon state,
			String sOwner,
			boolean bAttrCompound)			
	{
		SmOffLineExplorerPref smOfflineExplorerPref = SmOffLineExplorerPref.getInstance(); 
		Vector SmOfflineExplorerPrefColumnsVector = smOfflineExplorerPref.getColums();
		
		ParseAttachedItems parseAttachedItems = null;
		// The cast requires smFile to be an SmFile; any other ISmFile throws ClassCastException.
		if ( smFile != null )
		{
			SmFile smFileImpl = (SmFile)smFile;
			String sBrarilioAttr = smFileImpl.getXmlAttachedItems("Attributes"); 
			parseAttachedItems = ParseAttachedItems.parse(sBrarilioAttr); 	
		}

		// here the 'smFile' can still be == null (in case that user ask explicitly to retrieve only 'LFE' attributes 
		int nCompNumber = 1;		
		String sComponentName = "";		
		ISmComponents smComponents = null;
		
		if ( smFile != null )
		{
			// A file with no components still produces one row.
			if ( smFile.getComponents().getCount() > 0 )
			{
				nCompNumber = smFile.getComponents().getCount();
				smComponents = smFile.getComponents();
				sComponentName = smComponents.getItem(0).getName();
			}
		}
			
		// in case that ISmaeteam attached 'Item' of attributes retrieved by 'Service-Client API'
		// is richer than the components in the file ...  
		if ( parseAttachedItems != null && nCompNumber < parseAttachedItems.getComponents().size() )
		{
			// the file may have had no components yet
			if ( smComponents == null )
				smComponents = smFile.getComponents();
			
			// remove I all old existing items 			
			while ( smComponents.getCount() > 0 )
				smComponents.remove(0);
			
			// retrieving the new components list 
			Vector vParseComponents = parseAttachedItems.getComponents();
			
			// The components obtained from smFile are replaced by the parsed ones, giving one row
			// per parsed component. For example, 1 existing and 3 parsed components give 3 rows.
			nCompNumber = vParseComponents.size();
			
			for ( int m=0; m<nCompNumber; m++ )
				smComponents.add(vParseComponents.get(m).toString());			
		}
		
		// j indexes smComponents, so nCompNumber must not exceed its count.
		for ( int j=0; j<nCompNumber; j++ )
		{		
			Vector LabelVector = new Vector();			 

			// With no components, the component name keeps its initial value.
			if ( smComponents != null && smComponents.getCount() > 0 )
				sComponentName = smComponents.getItem(j).getName();
			
			// loop over all columns in the table 
			for ( int k=0; k<SmOfflineExplorerPrefColumnsVector.size(); k++ )
			{
				Object objColumnKey = SmOfflineExplorerPrefColumnsVector.elementAt(k);
				
				if ( smOfflineExplorerPref.isVisibleColumn(objColumnKey) )
				{
					String sColumnName = smOfflineExplorerPref.getColumnName(objColumnKey);
					if ( smOfflineExplorerPref.isFileAttrColumn(objColumnKey) )
					{
						// File-attribute columns are matched by header text. A header that matches
						// none of these adds no cell, which shifts the later cells left.
						if ( sColumnName.equals(SmTableHeaders.getNameHeader()) )						
							LabelVector.addElement( sFileName );
						else if ( sColumnName.equals(SmTableHeaders.getSizeHeader()) )
							LabelVector.addElement( size );
						else if ( sColumnName.equals(SmTableHeaders.getTypeHeader()) )
							LabelVector.addElement(sTypeStr);
						else if ( sColumnName.equals(SmTableHeaders.getModifiesHeader()) )
							LabelVector.addElement(date);
						else if ( sColumnName.equals(SmTableHeaders.getStateHeader()) )
							LabelVector.addElement( state );
						else if ( sColumnName.equals(SmTableHeaders.getOwnerHeader()) )
							LabelVector.addElement( sOwner );
					}
					else
					{
						// When bAttrCompound is false, attribute columns add no cell. An empty
						// string stands in when nothing was parsed, which keeps the row aligned.
						if ( bAttrCompound )
						{
							if ( parseAttachedItems != null )
								// getting the attribute value
								LabelVector.addElement(parseAttachedItems.getAttributeValue(sColumnName, sComponentName));								
							else
								// attribute is outside of those that loaded, means initialize to none
								LabelVector.addElement(""); 
						}
					}
				}
			}
			
			// adding the row to the table data
			combinedLabelVector.addElement(LabelVector.toArray());
		}
	}

	/**
	 * Indicate whether the current file should be hide from the final view (in the 'right-top' Table)
	 * @param fsv
	 * @param file
	 * @return
	 */
	private boolean isHideFile(FileSystemView fsv, File file)
	{
		// ignoring the 'hidden' file 
		if ( file.isHidden() )
			return true;
		
		// Matches only this exact description text, as returned by the file system view.
		String str = fsv.getSystemTypeDescription(file);
		// ignoring file of 'System-Files' type
		if ( str != null && str.equals("System file") )
			return true;
		
		return false;
	}
	
	/**
	 * For each catalog file with a base name and an extension, each mask gets its first $F
	 * replaced by the base name and its first $E by the extension. Both matches ignore case. For
	 * example, file "part.prt" with mask "$f_old.$E" gives "part_old.prt". The name is kept if it
	 * differs from the file's own name and exists on disk.
	 */
	private MapPlatformDepend GetAccompaniedFilesList (ISmResultItems smResultItems)
	{
		MapPlatformDepend		result = new MapPlatformDepend();
	
		if( smResultItems != null )
		{
			int	resultItemsCount = smResultItems.getCount();
			
			for (int index=0; index<resultItemsCount; ++index)
			{
				ISmFile	smfile = smResultItems.getItem(index).getSmFile();
				String	fileName = smfile.getName();
				// The split is at the last dot, so "a.b.c" gives base "a.b" and extension "c".
				// Names with no dot, or with nothing before or after the dot, are skipped.
				int dotInFileNamePosition = fileName.lastIndexOf('.');
				String fileBaseName;
				String fileExt;
				if ( dotInFileNamePosition != (-1) )  //is there a dot in the file name
				{
					//file name with extension
					fileBaseName = fileName.substring(0, dotInFileNamePosition);
					fileExt = fileName.substring(dotInFileNamePosition + 1);
				}
				else //no file extension
					continue;  //extensionless file, ignoring
							
				if (fileBaseName.length() == 0 || fileExt.length() == 0) continue;
				
				//file name is legal
				
				ISmMasks masks = smfile.getMasks();
				if (masks == null) continue;
				
				int masksCount = masks.getCount();
				
				for (int maskNumber=0; maskNumber<masksCount; ++maskNumber)
				{
					String mask = masks.getItem(maskNumber);
					// Masks are split at their last dot in the same way, and masks without both
					// parts are skipped.
					int dotInMaskPosition = mask.lastIndexOf('.');
					String maskBaseName;
					String maskExt;
					if ( dotInMaskPosition != (-1) )  //is there a dot in the file name mask basename
					{
						//file name mask has extension
						maskBaseName = mask.substring(0, dotInMaskPosition);
						maskExt = mask.substring(dotInMaskPosition + 1);
					}
					else //no file extension
						continue;  //file name mask is ignored
							
					if (maskBaseName.length() == 0 || maskExt.length() == 0) continue; //mask with empty basename or extension is ignored
				
					//file name mask has extension and basename
				
					String processedMaskBaseNameStr = new String();
					// Only the first occurrence is replaced.
					int f1 = maskBaseName.toUpperCase().indexOf("$F");
					if ( f1 != -1 )
							processedMaskBaseNameStr = maskBaseName.substring(0, f1) +
									fileBaseName +
									maskBaseName.substring(f1 + 2, maskBaseName.length());
					else
						processedMaskBaseNameStr = maskBaseName;

					
					String processedMaskStr = processedMaskBaseNameStr + ".";

					int e1 = maskExt.toUpperCase().indexOf("$E");
					if ( e1 != -1 )
						processedMaskStr = processedMaskStr +
								maskExt.substring(0, e1) +
								fileExt +
								maskExt.substring(e1 + 2, maskExt.length());
					else					
						processedMaskStr = processedMaskStr + maskExt;
					
					// A mask that maps back to the file itself is skipped. The comparison follows
					// the platform's file-name rules.
					if ( SmartUtils.fileCompareOSDepend(processedMaskStr, fileName) )
						continue;
					
					// Keys are bare names, so the caller matches table files by name alone,
					// whatever folder they are in.
					File accompaniedFile = new File(smfile.getPath() + File.separator + processedMaskStr);
					
					if ( accompaniedFile.exists() )
						//file was found
						//adding file name to accompanied files list
						result.put(processedMaskStr,processedMaskStr);
				}
					
			}
		}
		
		return result;
	}
}
