/*
 * Creates an ApiCryptoInterface implementation chosen by class name at runtime, handing it the
 * settings bundle through reflection.
 */
package ebiz.iam.crypto;

import java.util.ResourceBundle;

public class ApiCryptoFactory
{

        public ApiCryptoFactory()
        {
        }

        /**
         * Returns null when the class is not found, has no public ResourceBundle constructor,
         * throws while being built or does not implement ApiCryptoInterface; the exception is only
         * printed.
         */
        public ApiCryptoInterface createCryptoAlgorithm(ResourceBundle l_rc, String l_decryptionClass)
        {
            ApiCryptoInterface cryptoAlgorithm = null;
            try
            {
                Class c = Class.forName(l_decryptionClass);
                Class parameterTypes[] = { ResourceBundle.class };
                // the implementation must offer a constructor taking a ResourceBundle
                cryptoAlgorithm = (ApiCryptoInterface)c.getConstructor(parameterTypes).newInstance(new Object[] {
                    l_rc
                });
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return cryptoAlgorithm;
        }
}
