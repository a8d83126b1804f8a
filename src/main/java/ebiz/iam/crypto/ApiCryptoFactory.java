package ebiz.iam.crypto;

import java.util.ResourceBundle;

public class ApiCryptoFactory
{

        public ApiCryptoFactory()
        {
        }

        public ApiCryptoInterface createCryptoAlgorithm(ResourceBundle l_rc, String l_decryptionClass)
        {
            ApiCryptoInterface cryptoAlgorithm = null;
            try
            {
                Class c = java.lang.Class.forName(l_decryptionClass);
                Class parameterTypes[] = new Class[1];
                Class resourceBundleClass;
                if((resourceBundleClass = cachedResourceBundleClass) == null)
                    try
                    {
                        cachedResourceBundleClass = resourceBundleClass = Class.forName("java.util.ResourceBundle");
                    }
                    catch(ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                parameterTypes[0] = resourceBundleClass;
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

        static Class cachedResourceBundleClass;
}
