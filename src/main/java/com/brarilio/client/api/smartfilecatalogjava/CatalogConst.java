/*
 * Holds the string vocabulary that catalog objects are written and read with. It covers the
 * element names for each type and its collection, and the literal texts for folder types,
 * booleans, local states, key types, return codes and retrieve filters. It also holds fragments
 * for building tags by hand. Every member is a public static final String, so the compiler inlines
 * each use into the class that reads it, and changing a value means rebuilding those classes. Some
 * texts are shared by several names, such as Name and type, so a lookup by text cannot tell those
 * keys apart.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class CatalogConst
{
    /**
     * Element names come in pairs, the single item followed by its collection, for example
     * ISmWorkspace and ISmWorkspaces; the I-prefixed texts match interface names of this package
     * such as ISmFile and ISmFolder.
     */
    public static final String FILE_CATALOG_XML_SMWORKSPACE             = "ISmWorkspace" ;
    public static final String FILE_CATALOG_XML_SMWORKSPACES            = "ISmWorkspaces" ;
    public static final String FILE_CATALOG_XML_ID                      = "Id" ;
    public static final String FILE_CATALOG_XML_PATH                    = "Path" ;
    public static final String FILE_CATALOG_XML_NAME                    = "Name" ;
    public static final String FILE_CATALOG_XML_SMMASK                  = "ISmMask" ;
    public static final String FILE_CATALOG_XML_SMMASKS                 = "ISmMasks" ;
    public static final String FILE_CATALOG_XML_SMCOMPONENT             = "ISmComponent" ;
    public static final String FILE_CATALOG_XML_SMCOMPONENTS            = "ISmComponents" ;
    /**
     * Same text as FILE_CATALOG_XML_NAME, so once written the two keys cannot be told apart.
     */
    public static final String FILE_CATALOG_XML_COMPONENT_NAME          = "Name" ;
    public static final String FILE_CATALOG_XML_LOCAL_STATE             = "LocalState" ;
    public static final String FILE_CATALOG_XML_EXIST_IN_CATALOG        = "ExistsInCatalog" ;
    public static final String FILE_CATALOG_XML_SMFOLDER                = "ISmFolder" ;
    public static final String FILE_CATALOG_XML_SMFOLDERS               = "ISmFolders" ;
    public static final String FILE_CATALOG_XML_WORKSPACE_ID            = "WorkspaceId" ;
    public static final String FILE_CATALOG_XML_FOLDER_TYPE             = "FolderType" ;
    public static final String FILE_CATALOG_XML_FOLDER_Id               = "FolderId" ;
    public static final String FILE_CATALOG_XML_ORIGINAL_PATH           = "OriginalPath" ;
    public static final String FILE_CATALOG_XML_ORIGINAL_PATHS          = "OriginalPaths" ;
    public static final String FILE_CATALOG_XML_SMFILE                  = "ISmFile" ;
    public static final String FILE_CATALOG_XML_SMFILES                 = "ISmFiles" ;
    public static final String FILE_CATALOG_XML_FILE_ID                 = "FileId" ;
    public static final String FILE_CATALOG_XML_IS_REFERENCE            = "IsReference" ;
    public static final String FILE_CATALOG_XML_ALLOW_AUTOMATIC_DELETE  = "AllowAutomaticDelete" ;
    public static final String FILE_CATALOG_XML_OWNER                   = "Owner" ;
    public static final String FILE_CATALOG_XML_EXIST_IN_FILE_SYSTEM    = "ExistsInFileSystem" ;
    public static final String FILE_CATALOG_XML_FULL_NAME               = "FullName" ;
    public static final String FILE_CATALOG_XML_IS_SYNCHRONIZED_WITH_SERVER = "IsSynchronizedWithServer" ;
    public static final String FILE_CATALOG_XML_IS_READ_ONLY            = "IsReadOnly" ;
    public static final String FILE_CATALOG_XML_COMPONENTS              = "Components" ;
    public static final String FILE_CATALOG_XML_PRIMARY_COMPONENT_NAME  = "PrimaryComponentName" ;
    public static final String FILE_CATALOG_XML_MASKS                   = "Masks" ;
    public static final String FILE_CATALOG_XML_FILE_VERSION            = "FileVersion" ;
    public static final String FILE_CATALOG_XML_FILE_REFERENCES         = "FileReferences" ;
    public static final String FILE_CATALOG_XML_KEY_VALUE               = "KeyValue" ;
    public static final String FILE_CATALOG_XML_COMPONENT_IDENTIFIERS   = "ComponentIdentifiers" ;
    public static final String FILE_CATALOG_XML_KEY_TYPE                = "KeyType" ;
    public static final String FILE_CATALOG_XML_SMFILE_IDENTIFIER       = "ISmFileIdentifier" ;
    public static final String FILE_CATALOG_XML_SMFILE_IDENTIFIERS      = "ISmFileIdentifiers" ;
    public static final String FILE_CATALOG_XML_SMRESULT_ITEM           = "ISmResultItem" ;
    public static final String FILE_CATALOG_XML_SMRESULT_ITEMS          = "ISmResultItems" ;
    public static final String FILE_CATALOG_XML_RETURN_CODE             = "ReturnCode" ;
    public static final String FILE_CATALOG_XML_SMREFERENCE             = "ISmReference" ;
    public static final String FILE_CATALOG_XML_SMREFERENCES            = "ISmReferences" ;
    public static final String FILE_CATALOG_XML_PARENT_FULL_NAME        = "ParentFullName" ;
    public static final String FILE_CATALOG_XML_CHILD_FULL_NAME         = "ChildFullName" ;
    /**
     * For folder, component and user identifiers the texts read ISm...Identifiers and
     * ISm...Identifier, while the field names shorten this to IDS and ID.
     */
    public static final String FILE_CATALOG_XML_SMFOLDER_IDS            = "ISmFolderIdentifiers" ;
    public static final String FILE_CATALOG_XML_SMFOLDER_ID             = "ISmFolderIdentifier" ;
    public static final String FILE_CATALOG_XML_SMCOMPONENT_IDS         = "ISmComponentIdentifiers" ;
    public static final String FILE_CATALOG_XML_SMCOMPONENT_ID          = "ISmComponentIdentifier" ;
    public static final String FILE_CATALOG_XML_SMRETRIEVE_FILTER       = "ISmRetrieveFilter" ;
    public static final String FILE_CATALOG_XML_RETRIEVE_COMPONENT      = "RetrieveComponents" ;
    public static final String FILE_CATALOG_XML_RETRIEVE_REFERENCE      = "RetrieveReferences" ;
    public static final String FILE_CATALOG_XML_RETRIEVE_MASKS          = "RetrieveMasks" ;
    public static final String FILE_CATALOG_XML_RETRIEVE_ATTACHED_ITEMS = "RetrieveAttachedItems" ;
    public static final String FILE_CATALOG_XML_SMUSER_IDS              = "ISmUserIdentifiers" ;
    public static final String FILE_CATALOG_XML_SMUSER_ID               = "ISmUserIdentifier" ;
    public static final String FILE_CATALOG_XML_MUSER_ID                = "UserId" ;
    public static final String FILE_CATALOG_XML_MASK                    = "Mask" ;
    public static final String FILE_CATALOG_XML_PROPERTY_SMFILE         = "SmFile" ;
    public static final String FILE_CATALOG_XML_PROPERTY_HAS_ERRORS     = "HasErrors" ;


    /**
     * Lower-case keys for a folder's type, path and id; the type key holds the same text as
     * FILE_CATALOG_XML_PROPERTY_TYPE and FILE_CATALOG_XML_OBJECT_TYPE.
     */
    public static final String FOLDER_TYPE                  = "type" ;
    public static final String FOLDER_PATH                  = "path" ;
    public static final String FOLDER_FOLDERID              = "folderId" ;

    /**
     * These follow the order of CatalogFolderTypeEnum, where cftRegular is 0, cftTemporary 1,
     * cftLibrary 2 and cftDefault 3, so a folder type value of 2 corresponds to library.
     */
    public static final String FOLDER_TYPE_REGULAR          = "regular";
    public static final String FOLDER_TYPE_TEMPORARY        = "temporary";
    public static final String FOLDER_TYPE_LIBRARY          = "library";
    public static final String FOLDER_TYPE_DEFAULT          = "default";

    /**
     * Lower-case boolean texts, the same two strings that String.valueOf gives for a Java boolean.
     */
    public static final String BOOL_TRUE                    = "true";
    public static final String BOOL_FALSE                   = "false";


    /**
     * The texts equal the field names of CatalogItemLocalStateEnum, numbered cilsUndefined 0,
     * cilsEditable 1, cilsStandard 2, cilsNotEditable 3; the editable state is named CHECK_OUT
     * here.
     */
    public static final String CATALOG_STATE_NOT_DEFINED    = "cilsUndefined" ;
    public static final String CATALOG_STATE_CHECK_OUT      = "cilsEditable" ;
    public static final String CATALOG_STATE_STANDARD       = "cilsStandard" ;
    public static final String CATALOG_STATE_NOT_EDITABLE   = "cilsNotEditable" ;

    /**
     * cktFullName and cktFileId equal CatalogKeyTypeEnum field names, but the combined key, value
     * 2 there, is written cktBoth here although that enum's field is cktFileBoth.
     */
    public static final String CATALOG_KEY_TYPE_FULL_NAME   = "cktFullName" ;
    public static final String CATALOG_KEY_TYPE_FILE_ID     = "cktFileId" ;
    public static final String CATALOG_KEY_TYPE_FILE_ID_NAME = "cktBoth" ;

    /**
     * The texts equal CatalogReturnCodeEnum's field names, which number them 0, 1 and 2 in this
     * order.
     */
    public static final String CATALOG_RETURN_CODE_SUCCESS  = "crcSuccess" ;
    public static final String CATALOG_RETURN_CODE_FAIL     = "crcFail" ;
    public static final String CATALOG_RETURN_CODE_FORBIDDEN = "crcForbidden" ;

    /**
     * Retrieve filter texts, one for all items and one for selected items.
     */
    public static final String CATALOG_RETRIEVE_FILTER_ALL  = "crfAll" ;
    public static final String CATALOG_RETRIEVE_FILTER_SELECTED = "crfSelected" ;

    /**
     * Fragments for building tags by concatenation: FILE_CATALOG_XML_OPEN + FILE_CATALOG_XML_CLASS
     * + FILE_CATALOG_XML_CLOSE gives <class>, and FILE_CATALOG_XML_OPEN_END +
     * FILE_CATALOG_XML_CLASS + FILE_CATALOG_XML_CLOSE gives </class>.
     */
    public static final String FILE_CATALOG_XML_OPEN  = "<" ;
    public static final String FILE_CATALOG_XML_OPEN_END  = "</" ;
    public static final String FILE_CATALOG_XML_CLOSE  = ">" ;
    /**
     * Generic object-model names in lower case, kept apart from the capitalised element names
     * above.
     */
    public static final String FILE_CATALOG_XML_CLASS          = "class" ;
    public static final String FILE_CATALOG_XML_CLASSES        = "classes" ;
    public static final String FILE_CATALOG_XML_PROPERTY_NAME  = "name" ;
    public static final String FILE_CATALOG_XML_PROPERTY_VALUE = "value" ;
    public static final String FILE_CATALOG_XML_PROPERTY_TYPE  = "type" ;
    public static final String FILE_CATALOG_XML_PROPERTY       = "property" ;
    public static final String FILE_CATALOG_XML_PROPERTIES     = "properties" ;
    public static final String FILE_CATALOG_XML_OBJECT         = "object" ;
    public static final String FILE_CATALOG_XML_OBJECT_TYPE    = "type" ;
    /**
     * Holds a whole attribute, the xmlns name, an equals sign and the quoted URL, ready to place
     * inside an opening tag; FILE_CATALOG_XML_NAMESPACE_URL below holds only the URL, so the two
     * must change together.
     */
    public static final String FILE_CATALOG_XML_NAMESPACE      = "xmlns=\"http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0\"" ;
    public static final String FILE_CATALOG_XML_NAMESPACE_URL  = "http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0" ;

}
