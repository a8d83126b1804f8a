/*
 * Stand-in for IBM's XSD bean runtime class AnyType, which can't be had here: only what
 * ebiz.iam.bean.UserNameBean calls. Each named element of a declared type holds values by index.
 */
package com.ibm.etools.xsd.bean.runtime;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class AnyType implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, Class<?>> types = new HashMap<>();
	private HashMap<String, Vector<Object>> values = new HashMap<>();

	protected void addElement(String name, Class<?> type) {
		types.put(name, type);
		values.put(name, new Vector<>());
	}

	protected Object basicGet(String name, int index) {
		Vector<Object> elements = values.get(name);
		return index < elements.size() ? elements.elementAt(index) : null;
	}

	protected void basicSet(String name, int index, Object value) {
		Vector<Object> elements = values.get(name);
		if (elements.size() <= index)
			elements.setSize(index + 1);
		elements.setElementAt(types.get(name).cast(value), index);
	}
}
