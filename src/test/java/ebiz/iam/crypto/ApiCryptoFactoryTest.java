/*
 * Checks that ApiCryptoFactory builds a crypto from a class name. For both the Blowfish and DESede
 * implementations, encrypting a password must give different text that decrypts back to it. An
 * unknown class name must give null rather than an exception.
 */
package ebiz.iam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import ebiz.security.crypto.Blowfish;
import ebiz.security.crypto.Desede;

import java.io.StringReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApiCryptoFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void namedClassDecryptsWhatItEncrypts() throws Exception {
		String blowfishKey = folder.newFile().getPath();
		String desedeKey = folder.newFile().getPath();
		new Blowfish().generateKey(blowfishKey);
		new Desede().generateKey(desedeKey);
		// Both key locations sit in one bundle, each under its class's simple name, so each
		// implementation finds its own key file.
		ResourceBundle rc = new PropertyResourceBundle(new StringReader("IAMBlowfishCrypto.keyLocation=" + blowfishKey
				+ "\nIAMDesedeCrypto.keyLocation=" + desedeKey));

		for (String name : new String[] { "IAMBlowfishCrypto", "IAMDesedeCrypto" }) {
			ApiCryptoInterface crypto = new ApiCryptoFactory().createCryptoAlgorithm(rc, "ebiz.iam.crypto.impl." + name);
			String secret = crypto.encrypt("iamclient-secret");
			// The implementation name is the assertion message, so a failure tells which one
			// broke.
			assertNotEquals(name, "iamclient-secret", secret);
			assertEquals(name, "iamclient-secret", crypto.decrypt(secret));
		}
		assertNull(new ApiCryptoFactory().createCryptoAlgorithm(rc, "ebiz.iam.crypto.impl.NoSuchCrypto"));
	}
}
