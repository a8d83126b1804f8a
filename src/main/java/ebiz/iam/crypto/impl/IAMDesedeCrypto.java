/*
 * Adapts Desede to ApiCryptoInterface by reading the key file path from the bundle entry
 * "IAMDesedeCrypto.keyLocation" and keeping the loaded key in this instance for later calls.
 */
package ebiz.iam.crypto.impl;

import ebiz.iam.crypto.AbstractCrypto;
import ebiz.security.crypto.Desede;

import java.util.ResourceBundle;

import javax.crypto.SecretKey;

public class IAMDesedeCrypto extends AbstractCrypto
{

        public IAMDesedeCrypto(ResourceBundle l_rc)
        {
            super(l_rc);
        }

        public String decrypt(String sInput)
        {
            Desede des3 = new Desede();
            // Lazy load shared with encrypt. A missing setting gives null, so Desede.loadKey uses
            // its default file name. A key that fails to load stays null and is retried on the
            // next call.
            if(key == null)
            {
                System.out.println(getConfigValue("IAMDesedeCrypto.keyLocation"));
                key = des3.loadKey(getConfigValue("IAMDesedeCrypto.keyLocation"));
            }
            return des3.decrypt(key, sInput);
        }

        public String encrypt(String sInput)
        {
            Desede des3 = new Desede();
            if(key == null)
            {
                System.out.println(getConfigValue("IAMDesedeCrypto.keyLocation"));
                key = des3.loadKey(getConfigValue("IAMDesedeCrypto.keyLocation"));
            }
            return des3.encrypt(key, sInput);
        }

        private SecretKey key;
}
