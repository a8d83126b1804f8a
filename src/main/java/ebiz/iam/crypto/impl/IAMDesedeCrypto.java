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
            key = null;
        }

        public String decrypt(String sInput)
        {
            Desede des3 = new Desede();
            if(key == null)
            {
                System.out.println(getConfigValue("IAMDesedeCrypto.keyLocation"));
                key = des3.loadKey(getConfigValue("IAMDesedeCrypto.keyLocation"));
            }
            String output = des3.decrypt(key, sInput);
            return output;
        }

        public String encrypt(String sInput)
        {
            Desede des3 = new Desede();
            if(key == null)
            {
                System.out.println(getConfigValue("IAMDesedeCrypto.keyLocation"));
                key = des3.loadKey(getConfigValue("IAMDesedeCrypto.keyLocation"));
            }
            String output = des3.encrypt(key, sInput);
            return output;
        }

        private SecretKey key;
}
