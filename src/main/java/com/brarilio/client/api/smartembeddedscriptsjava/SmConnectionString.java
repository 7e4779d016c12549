/*
 * Holds five connection fields with plain getters and setters. toString joins the fields that are
 * set into the semicolon-separated text described below.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

/**
 * The credentials that CreateUserSession sends, in the form
 * User=&lt;user&gt;;Password=&lt;password&gt;;Space=&lt;database name&gt;;ReplicaId=&lt;id&gt;;DatabaseId=&lt;id&gt;
 * where a part that is not set is left out.
 */
public class SmConnectionString implements ISmConnectionString
{
    private String userId;
    private String userPassword;
    private String replicaId;
    private String databaseName;
    private String databaseId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getUserPassword() { return userPassword; }
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }

    public String getReplicaId() { return replicaId; }
    public void setReplicaId(String replicaId) { this.replicaId = replicaId; }

    public String getDatabaseName() { return databaseName; }
    public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }

    public String getDatabaseId() { return databaseId; }
    public void setDatabaseId(String databaseId) { this.databaseId = databaseId; }

    /**
     * The order is fixed: User, Password, Space, ReplicaId, DatabaseId. Example: userId "u" and
     * databaseName "db" with the rest null give "User=u;Space=db".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        append(sb, "User", userId);
        append(sb, "Password", userPassword);
        append(sb, "Space", databaseName);
        append(sb, "ReplicaId", replicaId);
        append(sb, "DatabaseId", databaseId);
        return sb.toString();
    }

    /**
     * Only null is skipped, so an empty value still writes "Name=". The separator goes before
     * every part but the first, so there is no leading or trailing ';'. Values are written as
     * given, and a ';' or '=' inside one is not escaped.
     */
    private static void append(StringBuffer sb, String name, String value)
    {
        if (value == null)
            return;
        if (sb.length() > 0)
            sb.append(';');
        sb.append(name).append('=').append(value);
    }
}
