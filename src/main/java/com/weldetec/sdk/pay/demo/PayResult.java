/*
 * Splits the raw answer with plain indexOf searches and no regular expressions. The status ends at
 * the first '}' after its key, so resultStatus={1};memo={x};result={y} gives a status of 1 and a
 * result of y. A missing key leaves its field null.
 */
package com.weldetec.sdk.pay.demo;

/**
 * The payment call's answer, "resultStatus={...};memo={...};result={...}", split into its parts.
 * The result comes last and runs to the final '}', so it may itself hold ';' or '}'.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		int i = rawResult.indexOf("resultStatus={");
		if (i >= 0) {
			resultStatus = rawResult.substring(i + "resultStatus={".length(), rawResult.indexOf("}", i));
		}
		int j = rawResult.indexOf("result={");
		if (j >= 0) {
			result = rawResult.substring(j + "result={".length(), rawResult.lastIndexOf("}"));
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
