/*
 * Payload for a processing instruction: its target and its data.
 */
package com.brarilio.framework.smparser;

public class TProcessingInstructionToken
{
   public String	sTarget;
   public String	sData;
}
