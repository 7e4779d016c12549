/*
 * Empty payload for a start-of-document token; it carries no data.
 */
package com.brarilio.framework.smparser;

public class TStartDocumentToken
{
}
