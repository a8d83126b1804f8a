/*
 * Checks that IAMDumpPermission authorizes on object and access alone, whatever the role (null
 * included). It also checks that toString prints System and Username lines, then one tab-separated
 * line per grant in the order the grants were added.
 */
package ebiz.iam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IAMDumpPermissionTest {

	@Test
	public void authorizesObjectAndAccessWhateverTheRole() {
		IAMDumpPermission dump = new IAMDumpPermission("HR", "somchai");
		dump.addPermission("HR_STAFF", "EMPLOYEE_RECORD", "VIEW");
		dump.addPermission(null, "PAYSLIP", "PRINT");

		assertTrue(dump.authorize("EMPLOYEE_RECORD", "VIEW"));
		assertTrue(dump.authorize("PAYSLIP", "PRINT"));
		assertFalse(dump.authorize("EMPLOYEE_RECORD", "PRINT"));
		assertFalse(dump.authorize("LEDGER", "VIEW"));
		assertEquals("System :: HR\nUsername :: somchai\nHR_STAFF\tEMPLOYEE_RECORD\tVIEW\nnull\tPAYSLIP\tPRINT\n",
				dump.toString());
	}
}
