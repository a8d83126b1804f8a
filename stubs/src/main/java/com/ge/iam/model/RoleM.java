/*
 * Stand-in for the IAM service's model bean of a role, which can't be had here.
 */
package com.ge.iam.model;

public class RoleM {

	private String roleID;
	private String roleName;

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
