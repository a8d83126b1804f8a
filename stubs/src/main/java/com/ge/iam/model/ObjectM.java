/*
 * Stand-in for the IAM service's model bean of an object and its accesses, which can't be had here.
 */
package com.ge.iam.model;

import java.util.Vector;

public class ObjectM {

	private String objectName;
	private Vector objectAccess;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * Vector of ObjectAccessM
	 */
	public Vector getObjectAccess() {
		return objectAccess;
	}

	public void setObjectAccess(Vector objectAccess) {
		this.objectAccess = objectAccess;
	}
}
