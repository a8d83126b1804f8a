/*
 * Contract for turning a string into its encrypted text and back again.
 */
package ebiz.iam.crypto;

public interface ApiCryptoInterface
{

         String encrypt(String s);

         String decrypt(String s);
}
