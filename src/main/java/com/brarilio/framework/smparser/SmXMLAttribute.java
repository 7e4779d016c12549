/*
 * Holds one parsed attribute's local name, namespace URI, prefix and value; the accessors are
 * package-private, so only smparser code uses them.
 */
package com.brarilio.framework.smparser;

public class SmXMLAttribute {
  // Getters/Setters

  String get_Name()
  {
    return FName;
  }

  void put_Name( String value)
  {
    FName = value;
  }

  String get_Namespace()
  {
    return FNamespace;
  }

  void put_Namespace( String value)
  {
    FNamespace = value;
  }

  String get_Prefix()
  {
    return FPrefix;
  }

  void put_Prefix( String value)
  {
    FPrefix = value;
  }

  String get_Value()
  {
    return FValue;
  }

  void put_Value( String value)
  {
    FValue = value;
  }

  // Data
  private String FName;
  private String FNamespace;
  private String FPrefix;
  private String FValue;
}
