/*
 * Fixed set of token kinds in typesafe-enum style: the private constructor means only the
 * constants below exist, so code compares kinds with ==. The int code is private with no accessor,
 * so kinds are told apart by identity alone.
 */
package com.brarilio.framework.smparser;

public class  TTokenType
{
	// Private
	private int  FTokenType;
	private TTokenType(int i){
	  FTokenType = i;
	}
	//EnumValue
	public static final TTokenType ttStartDocument = new TTokenType(0);
	public static final TTokenType ttEndDocument = new TTokenType(1);
	public static final TTokenType ttStartElement = new TTokenType(2);
	public static final TTokenType ttEndElement = new TTokenType(3);
	public static final TTokenType ttProcessingInstruction = new TTokenType(4);
	public static final TTokenType ttCharacters = new TTokenType(5);
	public static final TTokenType ttComment = new TTokenType(6);
	public static final TTokenType ttStartCData = new TTokenType(7);
	public static final TTokenType ttEndCData = new TTokenType(8);
	public static final TTokenType ttStartPrefixMapping = new TTokenType(9);
	public static final TTokenType ttEndPrefixMapping = new TTokenType(10);

}
