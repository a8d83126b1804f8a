/*
 * Command-line tool and helper that encrypts strings with a DES key stored as a serialized
 * SecretKey file. Each string goes through the same DES ECB cipher three times. generateKey
 * creates and writes the key and loadKey reads it back. encrypt and decrypt do the three passes
 * and carry the result as Base64 text. main dispatches "genkey", "encrypt" and "decrypt" to these
 * methods. Errors are printed, not thrown; encrypt, decrypt and loadKey then return null.
 */
package ebiz.security.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Desede
{

        /**
         * Fallback key file used by generateKey and loadKey when the given path is null or empty,
         * relative to the working directory.
         */
        private static final String DEFAULT_KEY_LOCATION = "DESede.ser";

        public Desede()
        {
        }

        /**
         * Same command layout as the Blowfish tool: args[0] is genkey, encrypt or decrypt in any
         * case, args[1] the key file and args[2] the text. Missing arguments print usage and exit
         * with status 1, and an unrecognised command falls through without output.
         */
        public static void main(String args[])
        {
            if(args.length < 1)
            {
                usageGuide();
                System.exit(1);
            }
            Desede des3 = new Desede();
            if(args[0].equalsIgnoreCase("genkey"))
            {
                if(args.length < 2)
                {
                    usageGuide();
                    System.exit(1);
                }
                des3.generateKey(args[1]);
            } else
            if(args[0].equalsIgnoreCase("encrypt"))
            {
                if(args.length < 3)
                {
                    usageGuide();
                    System.exit(1);
                }
                System.out.println(des3.encrypt(des3.loadKey(args[1]), args[2]));
            } else
            if(args[0].equalsIgnoreCase("decrypt"))
            {
                if(args.length < 3)
                {
                    usageGuide();
                    System.exit(1);
                }
                System.out.println(des3.decrypt(des3.loadKey(args[1]), args[2]));
            }
        }

        private static void usageGuide()
        {
            System.out.println("java ebiz.security.crypto.Desede [command] [option]");
            System.out.println("java ebiz.security.crypto.Desede genkey d:/desede.key");
            System.out.println("java ebiz.security.crypto.Desede encrypt d:/desede.key password");
            System.out.println("java ebiz.security.crypto.Desede decrypt d:/desede.key decrypt_pasword");
        }

        public String encrypt(SecretKey key, String sInput)
        {
            String result = null;
            try
            {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // the same DES key is applied three times in a row
                byte bFinal[] = cipher.doFinal(sInput.getBytes());
                bFinal = cipher.doFinal(bFinal);
                bFinal = cipher.doFinal(bFinal);
                BASE64Encoder b64enc = new BASE64Encoder();
                result = b64enc.encode(bFinal);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        public String decrypt(SecretKey key, String sInput)
        {
            String result = null;
            try
            {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                BASE64Decoder b64dec = new BASE64Decoder();
                byte bInput[] = b64dec.decodeBuffer(sInput);
                // The three decryption passes undo the encryption passes in reverse, each
                // stripping one layer of padding: 24 bytes go to 16, then 8, then the original 5.
                byte bFinal[] = cipher.doFinal(bInput);
                bFinal = cipher.doFinal(bFinal);
                bFinal = cipher.doFinal(bFinal);
                // Bytes are turned back into text with the default charset, matching getBytes in
                // encrypt only when both run under the same charset.
                result = new String(bFinal);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        public void generateKey()
        {
            generateKey(null);
        }

        public void generateKey(String keyLocation)
        {
            if(keyLocation == null || "".equals(keyLocation))
                keyLocation = DEFAULT_KEY_LOCATION;
            try
            {
                // The generator makes a single DES key, which is the type the "DES" cipher in
                // encrypt and decrypt expects.
                KeyGenerator keyGen = KeyGenerator.getInstance("DES");
                SecretKey key = keyGen.generateKey();
                // Overwrites any existing file at this path; try-with-resources closes the file
                // stream even if serialising the key throws.
                try (FileOutputStream fout = new FileOutputStream(keyLocation))
                {
                    ObjectOutputStream oout = new ObjectOutputStream(fout);
                    oout.writeObject(key);
                    oout.flush();
                    oout.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public SecretKey loadKey()
        {
            return loadKey(null);
        }

        public SecretKey loadKey(String keyLocation)
        {
            if(keyLocation == null || "".equals(keyLocation))
                keyLocation = DEFAULT_KEY_LOCATION;
            SecretKey key = null;
            // If the file is missing or holds an object that is not a SecretKey, null is returned.
            // encrypt and decrypt then fail when the cipher is initialised and return null too.
            try (FileInputStream fin = new FileInputStream(keyLocation))
            {
                ObjectInputStream oin = new ObjectInputStream(fin);
                key = (SecretKey)oin.readObject();
                oin.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return key;
        }
}
