/*
 * Stand-in for the XMLToBeanGenerator utility, which can't be had here: it reads back the beans
 * that java.beans.XMLEncoder wrote, through java.beans.XMLDecoder.
 */
package com.bara.j2ee.pattern.util;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class XMLToBeanGenerator {

	private String xml;

	public XMLToBeanGenerator(String xml) {
		this.xml = xml;
	}

	public Object generateObj() {
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
			return decoder.readObject();
		}
	}
}
