package ebiz.iam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ge.iam.model.ObjectM;
import com.ge.iam.model.RoleM;
import com.ge.iam.service.IAMServiceStandIn;
import com.sun.net.httpserver.HttpServer;

import ebiz.security.crypto.Blowfish;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.PropertyResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * IAMUser against the IAM service stand-in and its demo data, stubs/iam-data.properties.
 */
public class IAMUserTest {

	/**
	 * Shared by all tests. bundle() reads its port, so it must be started before any user() call.
	 */
	private static HttpServer server;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 lets the system pick a free port, so the test needs no fixed one.
		server = IAMServiceStandIn.start("stubs/iam-data.properties", 0);
	}

	@AfterClass
	public static void stopService() {
		// stop(0) shuts the server down without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void authenticateAnswersWithTheUsersMessage() throws Exception {
		// Each user() call makes a fresh IAMUser. With no argument authenticate returns the
		// success constant, and with ALERT_TH it returns the Thai message.
		assertEquals(IAMUser.SUCCESS_OK, user("HR", "somchai", "somchai01").authenticate());
		assertEquals("เข้าสู่ระบบสำเร็จ", user("HR", "somchai", "somchai01").authenticate(IAMUser.ALERT_TH));
		// A user whose logon carries a warning gets SUCCESS_WARN back instead of an exception.
		assertEquals(IAMUser.SUCCESS_WARN, user("HR", "malee", "malee01").authenticate());
	}

	@Test
	public void refusedLogonThrowsItsMessage() {
		// A wrong password and a disabled account both throw, with the matching FAIL constant as
		// the message.
		assertRefused(user("HR", "somchai", "wrong"), IAMUser.FAIL_INVALIDUSER);
		assertRefused(user("HR", "somsak", "somsak01"), IAMUser.FAIL_DISABLE);
		try {
			// an empty user name leaves the refusal three ':' tokens, so no Thai text
			user("HR", "", "").authenticate(IAMUser.ALERT_TH);
			fail();
		} catch (IAMException e) {
			assertNull(e.getMessage());
		}
	}

	@Test
	public void loginIsRequiredFirst() {
		try {
			// Calling for data before authenticate() throws instead of reaching the service.
			user("HR", "somchai", "somchai01").getRoles();
			fail();
		} catch (IAMException e) {
			assertEquals("Login is required for calling this method", e.getMessage());
		}
	}

	@Test
	public void authorizeThroughParentRolesAndDirectGrants() throws Exception {
		IAMUser user = loggedOn();
		// SUBMIT on LEAVE_FORM comes with the EMPLOYEE role, and PRINT on PAYSLIP is a grant with
		// no role, as the dump test's lines show.
		assertTrue(user.authorize("LEAVE_FORM", "SUBMIT"));
		assertTrue(user.authorize("PAYSLIP", "PRINT"));
		assertFalse(user.authorize("LEAVE_FORM", "DELETE"));
		assertFalse(user.authorize("LEDGER", "VIEW"));
	}

	@Test
	public void namesRolesAndObjects() throws Exception {
		IAMUser user = loggedOn();
		assertEquals("Somchai", user.getFirstName());
		assertEquals("Jaidee", user.getLastName());
		// getAllRoles adds FIN_VIEWER to the three roles that getRoles returns for HR.
		assertEquals(set("HR_CLERK", "HR_STAFF", "EMPLOYEE"), roleNames(user.getRoles()));
		assertEquals(set("HR_CLERK", "HR_STAFF", "EMPLOYEE", "FIN_VIEWER"), roleNames(user.getAllRoles()));

		Set<String> objects = new HashSet<>();
		for (Object object : user.getObjects())
			objects.add(((ObjectM) object).getObjectName() + " " + ((ObjectM) object).getObjectAccess().size());
		// Each ObjectM is reduced to "name count", so the sets compare regardless of order.
		assertEquals(set("LEAVE_FORM 2", "EMPLOYEE_RECORD 2"), objects);
	}

	@Test
	public void dumpPermissionHoldsRolesAndEntries() throws Exception {
		IAMDumpPermission dump = loggedOn().dumpPermission();
		assertEquals("Somchai", dump.getFirstName());
		assertEquals(set("HR_CLERK", "HR_STAFF", "EMPLOYEE"), new HashSet<>(dump.getRoles()));
		// The lines go into a set so that the order of grant lines does not matter. The two header
		// lines are included.
		Set<String> lines = new HashSet<>(Arrays.asList(dump.toString().split("\n")));
		assertEquals(set("System :: HR", "Username :: somchai", "HR_CLERK\tLEAVE_FORM\tAPPROVE",
				"HR_STAFF\tEMPLOYEE_RECORD\tVIEW", "HR_STAFF\tEMPLOYEE_RECORD\tEDIT", "EMPLOYEE\tLEAVE_FORM\tSUBMIT",
				"null\tPAYSLIP\tPRINT"), lines);
	}

	@Test
	public void getRolesAfterGetAllRolesKeepsToThisSystem() throws Exception {
		IAMUser user = loggedOn();
		// getAllRoles is called first, to check that it does not widen what getRoles and
		// dumpPermission return.
		user.getAllRoles();
		assertEquals(set("HR_CLERK", "HR_STAFF", "EMPLOYEE"), roleNames(user.getRoles()));
		IAMDumpPermission dump = user.dumpPermission();
		assertFalse(dump.getRoles().contains("FIN_VIEWER"));
		assertFalse(dump.authorize("LEDGER", "VIEW"));
	}

	@Test
	public void encryptedServicePasswordIsDecryptedThroughTheNamedClass() throws Exception {
		// The key file goes in a temporary folder, and the encrypted text becomes IAM.password.
		String key = folder.newFile().getPath();
		Blowfish blowfish = new Blowfish();
		blowfish.generateKey(key);
		String encrypted = blowfish.encrypt(blowfish.loadKey(key), "iamclient-secret");

		// With decryptionClass and the key location set, IAMUser decrypts the service password
		// before calling. Without them the encrypted text is sent as it is, and the 401 comes back
		// as "401 Unauthorized".
		assertEquals(IAMUser.SUCCESS_OK, new IAMUser(bundle(encrypted, "decryptionClass=ebiz.iam.crypto.impl.IAMBlowfishCrypto\n"
				+ "IAMBlowfishCrypto.keyLocation=" + key), "HR", "somchai", "somchai01").authenticate());
		assertRefused(new IAMUser(bundle(encrypted, ""), "HR", "somchai", "somchai01"), "401 Unauthorized");
	}

	@Test
	public void refreshKeepsTheSessionWorking() throws Exception {
		IAMUser user = loggedOn();
		// After refresh, data calls still work without a new authenticate().
		user.refresh();
		assertEquals("Somchai", user.getFirstName());
		assertTrue(user.authorize("PAYSLIP", "PRINT"));
	}

	private static IAMUser loggedOn() throws Exception {
		IAMUser user = user("HR", "somchai", "somchai01");
		user.authenticate();
		return user;
	}

	private static IAMUser user(String system, String username, String password) {
		try {
			// Constructor exceptions are wrapped in AssertionError, so callers need no throws
			// clause.
			return new IAMUser(bundle("iamclient-secret", ""), system, username, password);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static PropertyResourceBundle bundle(String password, String settings) throws Exception {
		// Extra settings are appended after the three IAM lines, one key per line.
		return new PropertyResourceBundle(new StringReader("IAM.url=http://localhost:" + server.getAddress().getPort()
				+ "/\nIAM.username=iamclient\nIAM.password=" + password + "\n" + settings));
	}

	/**
	 * Fails if authenticate returns normally instead of throwing.
	 */
	private static void assertRefused(IAMUser user, String message) {
		try {
			user.authenticate();
			fail();
		} catch (IAMException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * getRoles and getAllRoles return a raw Vector of RoleM.
	 */
	private static Set<String> roleNames(Vector roles) {
		Set<String> names = new HashSet<>();
		for (Object role : roles)
			names.add(((RoleM) role).getRoleName());
		return names;
	}

	private static Set<String> set(String... values) {
		return new HashSet<>(Arrays.asList(values));
	}
}
