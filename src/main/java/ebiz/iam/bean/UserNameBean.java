package ebiz.iam.bean;

import com.ibm.etools.xsd.bean.runtime.AnyType;

public class UserNameBean extends AnyType
{

    public UserNameBean()
    {
        Class stringClass;
        if((stringClass = cachedStringClass) == null)
            try
            {
                cachedStringClass = stringClass = Class.forName("java.lang.String");
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        addElement("lastName_TH", stringClass);
        if((stringClass = cachedStringClass) == null)
            try
            {
                cachedStringClass = stringClass = Class.forName("java.lang.String");
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        addElement("firstName_EN", stringClass);
        if((stringClass = cachedStringClass) == null)
            try
            {
                cachedStringClass = stringClass = Class.forName("java.lang.String");
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        addElement("firstName_TH", stringClass);
        if((stringClass = cachedStringClass) == null)
            try
            {
                cachedStringClass = stringClass = Class.forName("java.lang.String");
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        addElement("lastName_EN", stringClass);
    }

    public String getLastNameTH()
    {
        return (String)basicGet("lastName_TH", 0);
    }

    public void setLastNameTH(String innerString)
    {
        basicSet("lastName_TH", 0, innerString);
    }

    public String getFirstNameEN()
    {
        return (String)basicGet("firstName_EN", 0);
    }

    public void setFirstNameEN(String innerString)
    {
        basicSet("firstName_EN", 0, innerString);
    }

    public String getFirstNameTH()
    {
        return (String)basicGet("firstName_TH", 0);
    }

    public void setFirstNameTH(String innerString)
    {
        basicSet("firstName_TH", 0, innerString);
    }

    public String getLastNameEN()
    {
        return (String)basicGet("lastName_EN", 0);
    }

    public void setLastNameEN(String innerString)
    {
        basicSet("lastName_EN", 0, innerString);
    }

    private static final long serialVersionUID = -3742521251696528455L;
    static Class cachedStringClass;
}
