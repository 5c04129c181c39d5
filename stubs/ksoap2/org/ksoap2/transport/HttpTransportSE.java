/*
 * Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: posts the envelope as SOAP
 * 1.2 over HttpURLConnection and reads the reply with the JDK's DOM parser.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Sends the request and sets envelope.bodyIn; a SOAP Fault or an HTTP error throws.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		SoapObject request = (SoapObject) envelope.bodyOut;
		String element = envelope.dotNet
				? "<" + request.name + " xmlns=\"" + request.namespace + "\" />"
				: "<n0:" + request.name + " xmlns:n0=\"" + request.namespace + "\" />";
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\""
				+ SoapEnvelope.ENV12 + "\"><v:Body>" + element + "</v:Body></v:Envelope>")
				.getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type",
				"application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();

		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		Document reply = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			reply = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			if (status < 400)
				throw e;
		}
		if (reply != null) {
			NodeList fault = reply.getElementsByTagNameNS(SoapEnvelope.ENV12, "Fault");
			// This stub throws a plain IOException holding the fault's Text, while ksoap2 throws a
			// SoapFault12 carrying the code and reason.
			if (fault.getLength() > 0)
				throw new IOException("SOAP Fault: " + ((Element) fault.item(0))
						.getElementsByTagNameNS(SoapEnvelope.ENV12, "Text").item(0).getTextContent());
		}
		if (status >= 400)
			throw new IOException("HTTP " + status + " " + connection.getResponseMessage());

		Element result = firstElement(firstElement(
				reply.getElementsByTagNameNS(SoapEnvelope.ENV12, "Body").item(0)));
		// This stub sets bodyIn to the Result element's text as a String, while ksoap2 parses the
		// reply with XmlPull into a SoapObject.
		envelope.bodyIn = result == null ? null : result.getTextContent();
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}
}
