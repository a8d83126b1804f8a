/*
 * Stand-in for the IAM service's model bean of one access on an object, which can't be had here.
 */
package com.ge.iam.model;

public class ObjectAccessM {

	private String accessName;

	public String getAccessName() {
		return accessName;
	}

	public void setAccessName(String accessName) {
		this.accessName = accessName;
	}
}
