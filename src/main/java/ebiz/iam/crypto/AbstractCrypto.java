/*
 * Base class for the pluggable crypto implementations: it holds a ResourceBundle of settings and
 * gives subclasses getConfigValue to read them, leaving encrypt and decrypt abstract.
 */
package ebiz.iam.crypto;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractCrypto implements ApiCryptoInterface
{

        public AbstractCrypto(ResourceBundle l_rc)
        {
            rc = l_rc;
        }

        public abstract String encrypt(String s);

        public abstract String decrypt(String s);

        public ResourceBundle getRc()
        {
            return rc;
        }

        public void setRc(ResourceBundle l_rc)
        {
            rc = l_rc;
        }

        /**
         * Returns null instead of throwing when the key is not in the bundle, so callers must cope
         * with a null setting.
         */
        public String getConfigValue(String key)
        {
            try
            {
                return rc.getString(key);
            }
            catch(MissingResourceException mse)
            {
                return null;
            }
        }

        /**
         * Protected so subclasses can reach the bundle directly, and setRc can replace it after
         * construction.
         */
        protected ResourceBundle rc;
}
