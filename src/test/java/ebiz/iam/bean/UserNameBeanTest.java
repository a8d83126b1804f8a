/*
 * Checks that UserNameBean starts with no English first name, and that each of its four setters
 * fills only its own English or Thai name, without overwriting another.
 */
package ebiz.iam.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UserNameBeanTest {

	@Test
	public void keepsItsFourNamesApart() {
		UserNameBean bean = new UserNameBean();
		assertNull(bean.getFirstNameEN());
		bean.setFirstNameEN("Somchai");
		bean.setLastNameEN("Jaidee");
		bean.setFirstNameTH("สมชาย");
		bean.setLastNameTH("ใจดี");

		assertEquals("Somchai", bean.getFirstNameEN());
		assertEquals("Jaidee", bean.getLastNameEN());
		assertEquals("สมชาย", bean.getFirstNameTH());
		assertEquals("ใจดี", bean.getLastNameTH());
	}
}
