/*
 * Payload for a character token: the text piece and its length.
 */
package com.brarilio.framework.smparser;

public class TCharactersToken
{
   public String sCharacters = new String();
   public int		iLength;
}
