/*
 * Stand-in for JDK 8's internal sun.misc.BASE64Encoder, which Java 17 lacks. It hands on to
 * java.util.Base64's MIME encoder, so long output wraps into lines.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getMimeEncoder().encodeToString(bytes);
	}
}
