/*
 * Stands in for the SOAP 1.2 web service at http://soap-service.example/SugamService.asmx, which
 * can't be had here. It answers POST /SugamService.asmx on the JDK's HttpServer: the operation is
 * the first element of the SOAP body, and its result is the text of <data folder>/<operation>.json,
 * trimmed. An operation with no data file, or a body it can't parse, gets a SOAP Fault with HTTP 500.
 * Run alone: java -cp target/test-classes com.BririLix.SugamService PORT DATA_FOLDER
 */
package com.BririLix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SugamService {

	static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	private final HttpServer server;

	public SugamService(int port, final File data) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/SugamService.asmx", exchange -> answer(exchange, data));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, File data) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Node op = request.getElementsByTagNameNS(ENV12, "Body").item(0).getFirstChild();
			while (op.getNodeType() != Node.ELEMENT_NODE)
				op = op.getNextSibling();
			String name = op.getLocalName();
			String result = new String(Files.readAllBytes(new File(data, name + ".json").toPath()),
					StandardCharsets.UTF_8).trim();
			body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
					+ escape(result) + "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
					+ "<soap:Reason><soap:Text xml:lang=\"en\">" + escape(e.toString())
					+ "</soap:Text></soap:Reason></soap:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV12 + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		new SugamService(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("SugamService stand-in on port " + args[0] + ", data from " + args[1]);
	}
}
