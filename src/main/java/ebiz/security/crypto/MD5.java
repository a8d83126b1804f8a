/*
 * Demonstration that hashes a fixed string literal with MD5 and prints the 16-byte digest three
 * ways: as a String built straight from the bytes, as Base64, and Base64-decoded back to bytes.
 */
package ebiz.security.crypto;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class MD5
{

        public MD5()
        {
        }

        public static void main(String args[])
        {
            try
            {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte digests[] = md.digest("password".getBytes());
                BASE64Encoder b64enc = new BASE64Encoder();
                BASE64Decoder b64dec = new BASE64Decoder();
                // A digest is arbitrary bytes, not text, so decoding it with the default charset
                // usually prints unreadable characters.
                System.out.println(new String(digests));
                // Sixteen digest bytes encode to 24 Base64 characters, the last two of them '='
                // padding.
                System.out.println(b64enc.encode(digests));
                try
                {
                    System.out.println(new String(b64dec.decodeBuffer(b64enc.encode(digests))));
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            catch(NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
        }
}
