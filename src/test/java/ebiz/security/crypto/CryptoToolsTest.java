/*
 * Drives the command-line mains of Blowfish, Desede and MD5 and captures what they print. genkey
 * writes a key file and encrypt prints ciphertext. Passing that ciphertext to decrypt must print
 * the plain text again.
 */
package ebiz.security.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void blowfishDecryptsWhatItEncrypts() throws Exception {
		String key = folder.newFile().getPath();
		Blowfish.main(new String[] { "genkey", key });
		String secret = printed(() -> Blowfish.main(new String[] { "encrypt", key, "s3cret" }));
		assertNotEquals("s3cret", secret);
		assertEquals("s3cret", printed(() -> Blowfish.main(new String[] { "decrypt", key, secret })));
	}

	@Test
	public void desedeDecryptsWhatItEncrypts() throws Exception {
		// long enough for the Base64 text to wrap over two lines
		String text = "a pass phrase long enough to wrap its encrypted Base64 text";
		String key = folder.newFile().getPath();
		Desede.main(new String[] { "genkey", key });
		// trim() removes only the outer whitespace, so the wrapped ciphertext keeps its inner line
		// break when passed back to decrypt.
		String secret = printed(() -> Desede.main(new String[] { "encrypt", key, text }));
		assertNotEquals(text, secret);
		assertEquals(text, printed(() -> Desede.main(new String[] { "decrypt", key, secret })));
	}

	@Test
	public void md5PrintsTheBase64DigestOfPassword() {
		// MD5's main takes no arguments. The second printed line, split on either line ending, is
		// the one compared.
		assertEquals("X03MO1qnZdYdgyfeuILPmQ==", printed(() -> MD5.main(new String[0])).split("\r?\n")[1]);
	}

	/**
	 * System.out is swapped for a buffer and restored in finally, even if the tool throws.
	 */
	private static String printed(Runnable tool) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			tool.run();
		} finally {
			System.setOut(out);
		}
		// Trimming drops the trailing newline, so the output can be passed back as an argument.
		return buffer.toString().trim();
	}
}
