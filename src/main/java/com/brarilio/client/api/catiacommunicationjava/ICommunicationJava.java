/*
 * Builds parameter sets and sends them as named events under a caller-chosen request id, which the
 * status, error, cancel and clean calls then use.
 */
package com.brarilio.client.api.catiacommunicationjava;

public interface ICommunicationJava
{
	 public ICallbackParameters CreateParameters();
	 public int SendMessageRequest(String EventName, ICallbackParameters Parameters, String requestID);
	 public int GetMessageRequestStatus(String requestID);
	 public void CleanMessageRequest(String requestID);
	 public int GetErrorCode(String requestID);
	 public int CancelMessageRequest(String requestID);
	
}
