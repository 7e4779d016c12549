package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.client.api.smartfilecatalogjava.CatalogKeyTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogReturnCodeEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponentIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponents;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFilesCatalogSerializeRaw;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItem;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItems;
import com.brarilio.client.api.smartfilecatalogjava.SmFileCatalog;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;

/**
 * Class provides methods for work with offline attributes
 */
public class SmFileCatalogOffline implements ISmFileCatalogOffline {


    private  String serverName;
    private  String replicaId;
    private  String usid;
    private  String userId;
    private  String userPassword;


    /*
     * Constructor
     */
    public SmFileCatalogOffline() {
    }


    /**
     * Argument order differs from the field order; the session id comes second and the server name
     * third.
     */
    public SmFileCatalogOffline(String replicaId,String usid,String serverName,
                                String userId, String userPassword) {
        this.serverName = serverName;
        this.replicaId = replicaId;
        this.usid = usid;
        this.userId = userId;
        this.userPassword = userPassword;
    }

    /**
     * Get offline attributes from the BrariLio server and save it to "SmFiles" <br>
     * catalog object   <p>
     * @param identifiers ISmFileIdentifiers - files identifiers for updating
     * @param serverName  String - BrariLio server name
     */
    public void RetrieveAndSaveOfflineAttributes(ISmFileCatalog files,
                                                 ISmFileIdentifiers identifiers,
                                                 String serverName){


        // The identifiers must also implement ISmFilesCatalogSerializeRaw, or this cast throws
        // ClassCastException.
        String xml = ((ISmFilesCatalogSerializeRaw)identifiers).toXMLString(true);
        RetrieveAndSaveOfflineAttributes(files,xml,serverName);

    }

    /**
     * The serverName argument is not read; the call uses the server name passed to the
     * constructor.
     */
    private void RetrieveAndSaveOfflineAttributes(ISmFileCatalog files,
                                                  String xmlRequest,
                                                  String serverName) {

        SmOfflineDataCall dataCall = new SmOfflineDataCall();

        // With no session id, the call logs in with user id and password; otherwise it reuses the
        // session id. The two init overloads take their arguments in different orders.
        if (this.usid == null || this.usid.length() == 0) {
            dataCall.init(this.userId, this.userPassword, this.replicaId, this.serverName);
        } else {
            dataCall.init(this.replicaId, this.usid, this.serverName);

        }
        String xml = dataCall.execute(xmlRequest);
        // Null means the server call failed and the cause was already printed, so the catalog is
        // left unchanged.
        if (xml == null) {
            SmartUtils.getLogger(this).severe("Cant get data from server");
            return;
        }
        SmartUtils.getLogger(this).info("UpdateAttachedItems");
        // The catalog is updated first; the parsed display-name-to-attribute-name map is then
        // added to the explorer preferences.
        files.UpdateAttachedItems(xml);
        ParseAttachedItems parseAttachedItems = ParseAttachedItems.parse( xml);
        // An empty answer parses to nothing, and adds no attribute name.
        if (parseAttachedItems != null) {
            SmOffLineExplorerPref.getInstance().addAttribute(parseAttachedItems.getIDAndDisplayName());
        }
    }

    /**
     * Creates new ISmFileIdentifiers <p>
     * @return <b>ISmFileIdentifiers </b> <p>
     *
     */
    public ISmFileIdentifiers NewSmFileIdentifiers() {
        SmFileCatalog catalog = new SmFileCatalog();
        ISmFileIdentifiers identifiers = catalog.newSmFileIdentifiers();
        // The key type is set here so callers get identifiers that accept the "id|full name"
        // entries built by getSmFileIdentifiers.
        identifiers.setKeyType(CatalogKeyTypeEnum.cktFileBoth);
        return (identifiers);
    }


    /**
     * Remove offline attributes file for specific component
     * @param displayName
     */
    public void removeOfflineAttributes(String displayName){
         String offlineFolderPath = SmUtils.getOfflineFolder(displayName);
        // A missing folder path or folder means there is nothing to remove.
        if(offlineFolderPath == null) return;
        File file = new File(offlineFolderPath);
        if(!file.exists()) return;
        // Only direct children are deleted, and delete results are ignored, so a folder that still
        // holds a subfolder stays in place.
        File[] children = file.listFiles();
        for(int i = 0; i < children.length; i++) {
              children[i].delete();
        }
        file.delete();
    }




    /**
     * Get files  identifiers ("fileid"|"filefullname") <br>
     * for each "SmResultItem" in the "SmResultItems" sequence and add it to the
     * identifiers parameter. <br>
     * The identifiers parameter is used to fill the ISmFileIdentifiers Object before    <br>
     * calling the UpdateFileCatalog or RetrieveAndSaveOfflineAttributes method.         <p>
     * @param items ISmResultItems The "SmResultItems" container.
     * @param identifiers ISmFileIdentifiers The "SmFileIdentifiers" container.
     * @return String Always null.<p>
     */
    public String getSmFileIdentifiers(ISmResultItems items, ISmFileIdentifiers identifiers) {
        String res = null;
        if (items == null) {
            return (null);
        }
        for (int i = 0; i < items.getCount(); i++) {
            ISmResultItem item = items.getItem(i);
            // Items that did not succeed add no identifier.
            if (item.getReturnCode() == CatalogReturnCodeEnum.crcSuccess) {
                ISmFile smFile = item.getSmFile();
                // Entry is file id, "|", full name; for example id 42 and "C:\a.prt" give
                // "42|C:\a.prt".
                ISmComponentIdentifiers cmpId = identifiers.add(smFile.getFileId() + "|" + smFile.getFullName()).getComponentIdentifiers();
                ISmComponents cmp = smFile.getComponents();
                // A file without components is registered under its primary component name, so
                // each entry gets at least one component.
                if( cmp.getCount()>0) {
                    for (int j=0; j < cmp.getCount(); j++) {
                       cmpId.add(cmp.getItem(j).getName());
                    }
                } else {
                    cmpId.add(smFile.getPrimaryComponentName());
                }
            }
        }
        return (res);
    }


    /**
     * Always returns "".
     */
    public String getFolderUpdateDate(String folder) {
        return "";
    }

}
