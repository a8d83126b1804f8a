/*
 * Builds each SOAP call as a string and sends it with HttpURLConnection. Every public method
 * passes its operation name and arguments to call(), which wraps them in an envelope, escapes each
 * argument and posts it to the URL given to the constructor. call() then parses the answer with
 * DOM. The only state is the URL and the Authorization value, both fixed in the constructor, so
 * one proxy can serve any number of calls, each on a fresh connection.
 */
package ebiz.iam;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Client of the IAM web service. Each method posts one SOAP 1.1 call, its arguments named arg0,
 * arg1, ..., and returns the text of the answer's return element. A SOAP fault throws an Exception
 * with its faultstring, any other failure one with the HTTP status and its text.
 */
public class IAMServiceBeanProxy {

	/**
	 * The operation element is qualified with this URN through the m prefix.
	 */
	private static final String NAMESPACE = "urn:IAMService";

	private String url;
	/**
	 * Stays null unless basic authentication was asked for, and call() then sends no Authorization
	 * header.
	 */
	private String authorization = null;

	/**
	 * With sBasicAuth "Y" the credentials go with every call as HTTP basic authentication.
	 */
	public IAMServiceBeanProxy(String url, String httpUsername, String httpPassword, String sBasicAuth) {
		this.url = url;
		// Only the exact string "Y" turns this on, so "y" or null leave it off. For example, user
		// "a" and password "b" join to "a:b", which gives "Basic YTpi". A null name or password
		// joins as the text "null".
		if ("Y".equals(sBasicAuth)) {
			String credentials = httpUsername + ":" + httpPassword;
			authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
		}
	}

	public String getAuthentication(String username, String password) throws Exception {
		return call("getAuthentication", new Object[] { username, password });
	}

	public String getFirstName(String username) throws Exception {
		return call("getFirstName", new Object[] { username });
	}

	public String getSurName(String username) throws Exception {
		return call("getSurName", new Object[] { username });
	}

	public String getRole(String username) throws Exception {
		return call("getRole", new Object[] { username });
	}

	public String getRoleInUser(String username, String system) throws Exception {
		return call("getRoleInUser", new Object[] { username, system });
	}

	public String getParentOfRole(String roleName) throws Exception {
		return call("getParentOfRole", new Object[] { roleName });
	}

	/**
	 * Each element of the Vector goes out as its own item element inside arg0.
	 */
	public String getObjectInRole(Vector roleNames) throws Exception {
		return call("getObjectInRole", new Object[] { roleNames });
	}

	public String getObjectInUser(String username, String system) throws Exception {
		return call("getObjectInUser", new Object[] { username, system });
	}

	public String getAccessOfObjectRole(String objectName, String roleName, String system) throws Exception {
		return call("getAccessOfObjectRole", new Object[] { objectName, roleName, system });
	}

	public String getAccessOfObjectUser(String objectName, String username, String system) throws Exception {
		return call("getAccessOfObjectUser", new Object[] { objectName, username, system });
	}

	private String call(String operation, Object[] args) throws Exception {
		// The XML is built as plain text, not through an XML API, so escape() is all that keeps
		// argument text from breaking the markup.
		StringBuffer sb = new StringBuffer("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>");
		sb.append("<m:").append(operation).append(" xmlns:m=\"").append(NAMESPACE).append("\">");
		for (int i = 0; i < args.length; i++) {
			sb.append("<arg").append(i).append(">");
			// A Vector ["HR_STAFF", "EMPLOYEE"] gives
			// <arg0><item>HR_STAFF</item><item>EMPLOYEE</item></arg0>, and an empty Vector gives
			// an empty arg0.
			if (args[i] instanceof Vector) {
				Vector items = (Vector) args[i];
				for (int j = 0; j < items.size(); j++) {
					sb.append("<item>").append(escape(items.elementAt(j))).append("</item>");
				}
			} else {
				// A null argument is sent as the text "null", because escape() goes through
				// String.valueOf.
				sb.append(escape(args[i]));
			}
			sb.append("</arg").append(i).append(">");
		}
		sb.append("</m:").append(operation).append("></soapenv:Body></soapenv:Envelope>");

		// A new connection is opened for every call, and nothing from an earlier answer is kept.
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// SOAP 1.1 expects a SOAPAction header, so an empty quoted value is sent rather than none.
		con.setRequestProperty("SOAPAction", "\"\"");
		if (authorization != null) {
			con.setRequestProperty("Authorization", authorization);
		}
		// The body must be fully written and the stream closed before getResponseCode(), which is
		// what sends the request.
		try (OutputStream out = con.getOutputStream()) {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}

		int status = con.getResponseCode();
		// Only 200 counts as success, so any other 2xx status falls through to the generic
		// exception at the end.
		if (status == HttpURLConnection.HTTP_OK) {
			return elementText(con.getInputStream(), "return");
		}
		// A 500 with a body is read as a SOAP fault. A 401, for example, becomes the message "401
		// Unauthorized".
		if (status == HttpURLConnection.HTTP_INTERNAL_ERROR && con.getErrorStream() != null) {
			throw new Exception(elementText(con.getErrorStream(), "faultstring"));
		}
		throw new Exception(status + " " + con.getResponseMessage());
	}

	/**
	 * Takes the first element with exactly this tag name anywhere in the document and returns all
	 * of its text content joined together.
	 */
	private static String elementText(InputStream in, String name) throws Exception {
		// The try closes the response stream once the document is parsed.
		try (InputStream body = in) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body)
					.getElementsByTagName(name).item(0).getTextContent();
		}
	}

	/**
	 * "&" must be replaced first. Otherwise the "&lt;" made from "<" would become "&amp;lt;". For
	 * example, "a<b&c" gives "a&lt;b&amp;c".
	 */
	private static String escape(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
