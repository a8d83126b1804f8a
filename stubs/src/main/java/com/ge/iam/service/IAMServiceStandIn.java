/*
 * Stand-in for the IAM web service, a server that can't be had here. A small HTTP server on the
 * JDK's com.sun.net.httpserver that answers the SOAP calls of ebiz.iam.IAMServiceBeanProxy, as
 * ../shared/iam-service.md describes, from a UTF-8 properties data file such as
 * stubs/iam-data.properties. Calls without the data's service account as basic credentials get 401.
 *
 *   java -cp target/classes com.ge.iam.service.IAMServiceStandIn stubs/iam-data.properties 8080
 */
package com.ge.iam.service;

import com.ge.iam.model.ObjectAccessM;
import com.ge.iam.model.ObjectM;
import com.ge.iam.model.RoleM;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IAMServiceStandIn implements HttpHandler {

	private final Properties data = new Properties();

	public IAMServiceStandIn(String dataFile) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data.load(in);
		}
	}

	/**
	 * Starts the stand-in on localhost; port 0 takes a free port, which getAddress() tells.
	 */
	public static HttpServer start(String dataFile, int port) throws IOException {
		// without it each answer waits some 40 ms for the client's delayed TCP acknowledgement
		System.setProperty("sun.net.httpserver.nodelay", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new IAMServiceStandIn(dataFile));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("IAM service stand-in on http://localhost:" + server.getAddress().getPort() + "/");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String account = data.getProperty("service.username") + ":" + data.getProperty("service.password");
		String expected = "Basic " + Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8));
		if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"IAMService\"");
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
			return;
		}
		int status = 200;
		String body;
		try {
			Element call = firstChild(firstChild(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody()).getDocumentElement()));
			List<String> args = new ArrayList<>();
			for (Node arg = call.getFirstChild(); arg != null; arg = arg.getNextSibling())
				if (arg instanceof Element)
					args.add(arg.getTextContent());
			List<String> items = new ArrayList<>();
			NodeList itemNodes = call.getElementsByTagName("item");
			for (int i = 0; i < itemNodes.getLength(); i++)
				items.add(itemNodes.item(i).getTextContent());
			String operation = call.getTagName().replaceFirst(".*:", "");
			body = "<m:" + operation + "Response xmlns:m=\"urn:IAMService\"><return>"
					+ escape(answer(operation, args, items)) + "</return></m:" + operation + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soapenv:Fault>";
		}
		byte[] bytes = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * args holds the text of each argument; items the entries of a Vector argument.
	 */
	private String answer(String operation, List<String> args, List<String> items) {
		switch (operation) {
		case "getAuthentication":
			return authentication(args.get(0), args.get(1));
		case "getFirstName":
			return userValue(args.get(0), "firstName");
		case "getSurName":
			return userValue(args.get(0), "surName");
		case "getRole": {
			Set<String> roles = new LinkedHashSet<>();
			String prefix = "user." + args.get(0) + ".roles.";
			for (String key : new TreeSet<>(data.stringPropertyNames()))
				if (key.startsWith(prefix))
					roles.addAll(list(key));
			return encode(roles(roles));
		}
		case "getRoleInUser":
			return encode(roles(list("user." + args.get(0) + ".roles." + args.get(1))));
		case "getParentOfRole":
			return encode(roles(list("role." + args.get(0) + ".parents")));
		case "getObjectInRole": {
			List<String> keys = new ArrayList<>();
			for (String role : items)
				keys.add("role." + role + ".objects");
			return encode(objects(keys));
		}
		case "getObjectInUser":
			return encode(objects(List.of("user." + args.get(0) + ".objects." + args.get(1))));
		case "getAccessOfObjectRole":
			return encode(accesses(args.get(0), "role." + args.get(1) + ".objects"));
		case "getAccessOfObjectUser":
			return encode(accesses(args.get(0), "user." + args.get(1) + ".objects." + args.get(2)));
		default:
			throw new IllegalArgumentException("Unknown operation " + operation);
		}
	}

	/**
	 * "GROUP,CODE:USERNAME:ENGLISH TEXT:THAI TEXT"; the group follows the code's letter.
	 */
	private String authentication(String username, String password) {
		String code = "F0004";
		if (password != null && password.equals(data.getProperty("user." + username + ".password")))
			code = data.getProperty("user." + username + ".status", "S0001");
		String group = code.startsWith("S") ? "G0001" : code.startsWith("W") ? "G0002" : "G0003";
		return group + "," + code + ":" + username + ":" + data.getProperty("message." + code);
	}

	private String userValue(String username, String name) {
		String value = data.getProperty("user." + username + "." + name);
		if (value == null)
			throw new IllegalArgumentException("Unknown user " + username);
		return value;
	}

	private List<String> list(String key) {
		List<String> values = new ArrayList<>();
		for (String value : data.getProperty(key, "").split(","))
			if (!value.trim().isEmpty())
				values.add(value.trim());
		return values;
	}

	private Vector<RoleM> roles(Iterable<String> names) {
		Vector<RoleM> roles = new Vector<>();
		for (String name : names) {
			RoleM role = new RoleM();
			role.setRoleID(data.getProperty("role." + name + ".id"));
			role.setRoleName(name);
			roles.add(role);
		}
		return roles;
	}

	/**
	 * One ObjectM per object named in the OBJECT:ACCESS lists of the keys, with the union of its
	 * accesses.
	 */
	private Vector<ObjectM> objects(List<String> keys) {
		Map<String, Set<String>> grants = new LinkedHashMap<>();
		for (String key : keys)
			for (String grant : list(key)) {
				String[] pair = grant.split(":", 2);
				grants.computeIfAbsent(pair[0], name -> new LinkedHashSet<>()).add(pair[1]);
			}
		Vector<ObjectM> objects = new Vector<>();
		for (Map.Entry<String, Set<String>> grant : grants.entrySet()) {
			Vector<ObjectAccessM> accesses = new Vector<>();
			for (String name : grant.getValue()) {
				ObjectAccessM access = new ObjectAccessM();
				access.setAccessName(name);
				accesses.add(access);
			}
			ObjectM object = new ObjectM();
			object.setObjectName(grant.getKey());
			object.setObjectAccess(accesses);
			objects.add(object);
		}
		return objects;
	}

	private Vector<?> accesses(String objectName, String key) {
		for (ObjectM object : objects(List.of(key)))
			if (object.getObjectName().equals(objectName))
				return object.getObjectAccess();
		return new Vector<>();
	}

	private static String encode(Vector<?> beans) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (XMLEncoder encoder = new XMLEncoder(out, "UTF-8", true, 0)) {
			encoder.writeObject(beans);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Element firstChild(Element parent) {
		Node node = parent.getFirstChild();
		while (!(node instanceof Element))
			node = node.getNextSibling();
		return (Element) node;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
