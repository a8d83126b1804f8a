/*
 * Adapts Blowfish to ApiCryptoInterface by reading the key file path from the bundle entry
 * "IAMBlowfishCrypto.keyLocation" and keeping the loaded key in the instance.
 */
package ebiz.iam.crypto.impl;

import ebiz.iam.crypto.AbstractCrypto;
import ebiz.security.crypto.Blowfish;

import java.util.ResourceBundle;

import javax.crypto.SecretKey;

public class IAMBlowfishCrypto extends AbstractCrypto
{

    public IAMBlowfishCrypto(ResourceBundle l_rc)
    {
        super(l_rc);
    }

    public String decrypt(String sInput)
    {
        Blowfish bf = new Blowfish();
        // The key is loaded on first use by either method. A missing setting gives null, so
        // loadKey falls back to its default file. If loading returns null, the file is read again
        // on the next call.
        if(key == null)
        {
            System.out.println(getConfigValue("IAMBlowfishCrypto.keyLocation"));
            key = bf.loadKey(getConfigValue("IAMBlowfishCrypto.keyLocation"));
        }
        return bf.decrypt(key, sInput);
    }

    public String encrypt(String sInput)
    {
        Blowfish bf = new Blowfish();
        if(key == null)
        {
            System.out.println(getConfigValue("IAMBlowfishCrypto.keyLocation"));
            key = bf.loadKey(getConfigValue("IAMBlowfishCrypto.keyLocation"));
        }
        return bf.encrypt(key, sInput);
    }

    private SecretKey key;
}
