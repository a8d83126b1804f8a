/*
 * Holds a person's first and last names in two forms, keyed with the suffixes "_TH" and "_EN", as
 * four String elements of the AnyType runtime. The constructor registers each element. Each getter
 * and setter then reads or writes position 0 of that element under the same key string.
 */
package ebiz.iam.bean;

import com.ibm.etools.xsd.bean.runtime.AnyType;

public class UserNameBean extends AnyType
{

    public UserNameBean()
    {
        // The four keys registered here are the exact strings the accessors below pass to basicGet
        // and basicSet, so renaming one means changing it in both places.
        addElement("lastName_TH", String.class);
        addElement("firstName_EN", String.class);
        addElement("firstName_TH", String.class);
        addElement("lastName_EN", String.class);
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
}
