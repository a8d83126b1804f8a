/*
 * Stand-in for JDK 8's internal sun.misc.BASE64Decoder, which Java 17 lacks. It hands on to
 * java.util.Base64's MIME decoder, so line breaks in the input are skipped.
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
