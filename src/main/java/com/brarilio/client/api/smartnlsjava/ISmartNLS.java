package com.brarilio.client.api.smartnlsjava;

import com.brarilio.client.api.smartnlsjava.jexc.SmartNLSException;

/**
 * NLS retrieval interface.
 * 
 */
public interface ISmartNLS
{

	/**
	 * Initializes with an existing user session
	 * 
	 * @param replicaId
	 * @param usId
	 * @param serverName
	 */
	void init(String replicaId, String usId, String serverName);

	/**
	 * Initializes with user credentials
	 * 
	 * @param userId
	 * @param userPassword
	 * @param replicaId
	 * @param serverName
	 */
	void init(String userId, String userPassword, String replicaId, String serverName);

	/**
	 * Construct empty items list
	 * 
	 * @return
	 */
	ISmNLSItems newSmNLSItems();

	/**
	 * Retrieves the NLS values of the items in the current list
	 * 
	 * @param namespace,
	 *            appendixId, version
	 * @throws SmartNLSException
	 */
	void retrieveNLSCtrls(String namespace, String appendixId, String version) throws SmartNLSException;
}
