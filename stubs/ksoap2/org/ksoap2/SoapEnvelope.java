/*
 * Stands in for ksoap2-android's org.ksoap2.SoapEnvelope, which no registry here serves: only what
 * CallSoap uses, speaking SOAP 1.2 alone.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER12 = 120;
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	/** The request, a SoapObject. */
	public Object bodyOut;
	/** The reply: the text of the operation's Result element. */
	public Object bodyIn;
	/** Writes the request element with its namespace as the default one, as .asmx services expect. */
	public boolean dotNet;

	/**
	 * Ignores version, unlike ksoap2's, which sets its namespaces from it.
	 */
	public SoapEnvelope(int version) {
	}
}
