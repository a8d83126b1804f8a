/*
 * Holds a snapshot of one user's roles and object permissions in one system, filled by
 * IAMUser.dumpPermission and then checked locally. Each permission is a HashMap with the keys
 * Role, Object and Access, kept in a Vector, while roles are a separate Vector of names.
 */
package ebiz.iam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class IAMDumpPermission implements Serializable {
	
	private static final long serialVersionUID = 839018165711522585L;

	// Vector of HashMap
	private Vector permission = new Vector();
	
	private String username;
	
	private String firstName;
	
	private String lastName;
	
	private String system;
	
	// Vector of role
	private Vector roles = new Vector();
	
	public IAMDumpPermission(String system, String username) {
		this.username = username;
		this.system = system;
	}
	
	public IAMDumpPermission() {
	}

	public String getSystem() {
		return system;
	}

	public String getUsername() {
		return username;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * A null role marks a grant made directly to the user rather than through a role.
	 */
	public void addPermission(String sRole, String sObject, String sAccess) {
		HashMap hashPerm = new HashMap();
		hashPerm.put("Role", sRole);
		hashPerm.put("Object", sObject);
		hashPerm.put("Access", sAccess);
		permission.addElement(hashPerm);
	}
	
	public void addRole(String sRole) {
		roles.addElement(sRole);
	}
	
	/**
	 * Matches on Object and Access only and ignores Role, so a grant from any role or a direct
	 * grant counts; an empty list returns false.
	 */
	public boolean authorize(String sObject, String sAccess) {
		for (int i = 0; i < permission.size(); i++) {
			HashMap hashPerm = (HashMap) permission.elementAt(i);
			if (hashPerm.get("Object").equals(sObject) && hashPerm.get("Access").equals(sAccess))
				return true;
		}
		return false;
	}
	
	public Vector getRoles() {
		return roles;
	}

	public void setRoles(Vector roles) {
		this.roles = roles;
	}

	public Vector getPermission() {
		return permission;
	}

	/**
	 * Replaces the live list; its elements must be HashMaps with the Role, Object and Access keys,
	 * because authorize and toString cast and read them.
	 */
	public void setPermission(Vector permission) {
		this.permission = permission;
	}

	/**
	 * Writes a two-line header and then one tab-separated line per permission, with a null role
	 * printed as the text null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("System :: " + system + "\n");
		sb.append("Username :: " + username + "\n");
		for (int i = 0; i < permission.size(); i++) {
			HashMap hashPerm = (HashMap) permission.elementAt(i);
			sb.append(hashPerm.get("Role") + "\t" + hashPerm.get("Object") + "\t" + hashPerm.get("Access") + "\n");
		}
		return sb.toString();
	}
}
