package com.brarilio.framework.smparser;

/**
 * Prefix whose mapping starts, held in TToken.StartPrefixMapping.
 */
public class  TStartPrefixMappingToken
{
	public String prefix;
}
