/*
 * Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject: an operation with no
 * parameters.
 */
package org.ksoap2.serialization;

public class SoapObject {

	public final String namespace;
	public final String name;

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}
}
