/*
 * Payload holding the prefix whose namespace mapping ends.
 */
package com.brarilio.framework.smparser;

public class  TEndPrefixMappingToken
{
	public String prefix;
}
