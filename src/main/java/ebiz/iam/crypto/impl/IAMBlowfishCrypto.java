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
        key = null;
    }

    public String decrypt(String sInput)
    {
        Blowfish bf = new Blowfish();
        if(key == null)
        {
            System.out.println(getConfigValue("IAMBlowfishCrypto.keyLocation"));
            key = bf.loadKey(getConfigValue("IAMBlowfishCrypto.keyLocation"));
        }
        String output = bf.decrypt(key, sInput);
        return output;
    }

    public String encrypt(String sInput)
    {
        Blowfish bf = new Blowfish();
        if(key == null)
        {
            System.out.println(getConfigValue("IAMBlowfishCrypto.keyLocation"));
            key = bf.loadKey(getConfigValue("IAMBlowfishCrypto.keyLocation"));
        }
        String output = bf.encrypt(key, sInput);
        return output;
    }

    private SecretKey key;
}
