/*
 * HTTP error that keeps the status code and the response body; the code and reason text also go to
 * HttpResponseException.
 */
package com.brividor.baseBaseUi.base.message;

import org.apache.http.client.HttpResponseException;

public class HttpErrorException extends HttpResponseException {

	private int code;
	private String body;

	public HttpErrorException(int code, String error, String body, boolean flag) {
		super(code, error);
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}
}
