/*
 * One queued parse event, with TokenType saying which payload applies. The constructor allocates
 * every payload, so none is null, but only the one matching TokenType holds data. StartElement's
 * attribute list is added separately by SmParser.addNewTokenToQueue, only for start elements.
 */
package com.brarilio.framework.smparser;

public class TToken {
  // Constructor
  public TToken () {
    StartDocumentToken = new TStartDocumentToken();
    EndDocument = new  TEndDocumentToken();
    StartElement = new TStartElementToken();
    EndElement = new TEndElementToken();
    ProcessingInstruction = new TProcessingInstructionToken();
    Characters = new TCharactersToken();
    Comment = new TCommentToken();
    CData = new TCDataToken();
    StartPrefixMapping = new TStartPrefixMappingToken();
    EndPrefixMapping = new TEndPrefixMappingToken();
  }

  // Data

  public TTokenType  TokenType;
  public int LineNumber;
  public int ColumnNumber;

  public TStartDocumentToken StartDocumentToken ;
  public TEndDocumentToken EndDocument ; 
  public TStartElementToken   StartElement ;
  public TEndElementToken     EndElement ;
  public TProcessingInstructionToken ProcessingInstruction ;
  public TCharactersToken Characters ;
  public TCommentToken Comment ;
  public TCDataToken CData ;
  public TStartPrefixMappingToken StartPrefixMapping ;
  public TEndPrefixMappingToken EndPrefixMapping ;
}
