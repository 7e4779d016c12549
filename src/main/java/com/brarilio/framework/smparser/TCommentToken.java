/*
 * Payload holding the comment text for a comment token.
 */
package com.brarilio.framework.smparser;

public class TCommentToken
{
   public String	sComment;

}
