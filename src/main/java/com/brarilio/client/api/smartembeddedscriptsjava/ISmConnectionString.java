/*
 * Holder for the user, password, replica and database identifiers of a connection, with toString
 * declared again for implementations to override.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

public interface ISmConnectionString
{
    String getUserId();

    void setUserId(String userId);

    String getUserPassword();

    void setUserPassword(String userPassword);

    String getReplicaId();

    void setReplicaId(String replicaId);

    String getDatabaseName();

    void setDatabaseName(String databaseName);

    String getDatabaseId();

    void setDatabaseId(String databaseId);

	public String toString();
}
