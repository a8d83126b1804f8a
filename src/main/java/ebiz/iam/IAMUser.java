/*
 * Wraps a remote IAM service for one user in one system. The constructor reads connection settings
 * from a ResourceBundle, optionally decrypting passwords, and builds the service proxy.
 * authenticate must succeed first, because it sets bLogin, which the role, name, object and
 * permission lookups check. Service replies are XML strings that XMLToBeanGenerator turns into
 * Vectors of RoleM, ObjectM or ObjectAccessM. Role lists are expanded to their parent roles
 * through getAllParentRoles and the shared roleMap, and role and object lists are cached after the
 * first fetch.
 */
package ebiz.iam;

import com.bara.j2ee.pattern.util.XMLToBeanGenerator;
import com.ge.iam.model.ObjectAccessM;
import com.ge.iam.model.ObjectM;
import com.ge.iam.model.RoleM;

import ebiz.iam.crypto.ApiCryptoFactory;
import ebiz.iam.crypto.ApiCryptoInterface;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class IAMUser {

	public static final String ALERT_EN = "ALERT_EN";
	public static final String ALERT_TH = "ALERT_TH";
	
	public static final String SUCCESS_OK = "Logon Success";
	public static final String SUCCESS_NEWPASSWORD = "Logon Success and got new password, please change your password before.";
	public static final String SUCCESS_WARN = "Your password expires, please change password within extended date.";

	public static final String FAIL_DISABLE = "Logon Fail, disable username.";
	public static final String FAIL_EXPIRE = "Logon Fail, expired user name or password.";
	public static final String FAIL_INVALIDUSER = "Logon Fail, invalid user name or password.";
	public static final String FAIL_SYSTEM = "Logon Fail, please contact administrator.";
	
	/**
	 * Reused across calls; only refresh replaces it.
	 */
	private IAMServiceBeanProxy iam = null;
	private String _sUsername, _sPassword, _sSystem = null;

	/**
	 * Lazily filled caches: getRoles fills vctRoles, getAllRoles fills vctAllRoles and getObjects
	 * fills vctObjects. Nothing here resets them, so refresh keeps them.
	 */
	private Vector vctRoles = null;
	private Vector vctAllRoles = null;
	private Vector vctObjects = null;

	private Vector vctTravRole = null;
	/**
	 * Maps role id to RoleM, so a role reached by more than one path is stored once while
	 * getAllParentRoles walks ancestors.
	 */
	private HashMap roleMap = new HashMap();

	private boolean bLogin = false;
	
	private String httpUsername;
	private String httpPassword;
	private String url;
	private String trustStore;
	private String trustStorePassword;
	
	private String decryptionClass;

	public IAMUser(String sSystem, String sUsername, String sPassword) {
		this(getPropertyResourceBundle(), sSystem, sUsername, sPassword);
	}
	
	/**
	 * Settings come from IAM.url, IAM.username and IAM.password, plus the optional trustStore,
	 * trustStorePassword and decryptionClass keys. Any exception is printed and swallowed, so the
	 * object is built anyway; because the system, username and password are assigned last, a
	 * failure leaves them null.
	 */
	public IAMUser(ResourceBundle rc, String sSystem, String sUsername, String sPassword) {
		try {
			ApiCryptoInterface crypto = null;
			
			// When decryptionClass is set, both IAM.password and trustStorePassword pass through
			// crypto.decrypt; otherwise they are used as written.
			this.decryptionClass = getPropertyValue(rc, "decryptionClass", null);
			if (this.decryptionClass != null) {
				crypto = new ApiCryptoFactory().createCryptoAlgorithm(rc, this.decryptionClass);
			}

			setUrl(rc.getString("IAM.url"));
			setHttpUsername(rc.getString("IAM.username"));
			setTrustStore(this.getPropertyValue(rc, "trustStore", ""));
			if (crypto != null) {
				this.setHttpPassword(crypto.decrypt(rc.getString("IAM.password")));
				this.setTrustStorePassword(crypto.decrypt(getPropertyValue(rc, "trustStorePassword", "")));
			} else {
				this.setHttpPassword(rc.getString("IAM.password"));
				this.setTrustStorePassword(getPropertyValue(rc, "trustStorePassword", ""));
			}
			
			// The proxy reads the url, credentials and truststore from the fields, so those
			// setters must run first.
			iam = getIAMProxy();

			_sSystem = sSystem;
			_sUsername = sUsername;
			_sPassword = sPassword;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads IAMService.properties from the working directory. On failure it prints the error and
	 * returns null, which makes the other constructor fail and swallow the resulting exception.
	 */
	private static ResourceBundle getPropertyResourceBundle() {
		ResourceBundle rc = null;
		try (FileInputStream in = new FileInputStream("IAMService.properties")) {
			rc = new PropertyResourceBundle(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public String authenticate() throws IAMException {
		return authenticate(ALERT_EN);
	}

	/**
	 * Returns a display message, or throws IAMException unless the group starts with G0001 or G0002.
	 */
	public String authenticate(String alertLanguage) throws IAMException {

		String result = null;
		
		try {
			String sResult = iam.getAuthentication(_sUsername, _sPassword).trim();
			
			String group = null;
			String msg = null;
			
			// Response format: "<group>,<message>"
			int index = sResult.indexOf(",");
			// Example: the reply "G0001,S0001:x:y:z" gives group G0001 and msg "S0001:x:y:z". With
			// ALERT_TH the result is z, otherwise it is SUCCESS_OK, and the login succeeds.
			if( index >= 0){
				group = sResult.substring(0, index);
				msg = sResult.substring(index+1);
			}else{
				group = sResult;
			}
			
			// A G000 group with an empty message counts as plain success. A G0003 group also
			// passes through here, so its message is chosen before the group check throws it.
			if(group != null && group.startsWith("G000")){
				if(msg != null && !msg.trim().equals("")){
					String msgThDesc = null;
					
					// The Thai description is the fourth ':'-separated token
					StringTokenizer token = new StringTokenizer(msg,":");
					if( token.hasMoreTokens() ){
						token.nextToken();
					}
					if( token.hasMoreTokens() ){
						token.nextToken();
					}
					if( token.hasMoreTokens() ){
						token.nextToken();
					}
					if( token.hasMoreTokens() ){
						msgThDesc = token.nextToken().trim();
					}
					
					// ALERT_TH returns msgThDesc even for failure codes, and msgThDesc stays null
					// when msg has too few tokens.
					if( alertLanguage != null && 
							alertLanguage.trim().equalsIgnoreCase(ALERT_TH)){
						
						result = msgThDesc;
						
					}else{
						// F0002 and F0003 both map to FAIL_EXPIRE; any other code leaves the
						// result null.
						if( msg.startsWith("S0001") )
							result = SUCCESS_OK;
							
						else if( msg.startsWith("W0001") )
							result = SUCCESS_NEWPASSWORD;

						else if( msg.startsWith("W0002") )
							result = SUCCESS_WARN;
						
						else if( msg.startsWith("F0001") )
							result = FAIL_DISABLE;
						
						else if( msg.startsWith("F0002") )
							result = FAIL_EXPIRE;
						
						else if( msg.startsWith("F0003") )
							result = FAIL_EXPIRE;
						
						else if( msg.startsWith("F0004") )
							result = FAIL_INVALIDUSER;
						
						else if( msg.startsWith("F0005") )
							result = FAIL_SYSTEM;

					}
				}else{
					result = SUCCESS_OK;
				}
			}else{
				// The raw response becomes the message of the IAMException thrown below. A response
				// shorter than ten characters makes substring throw, and the catch below turns that
				// into IAMException.
				result = sResult;
				if( result.substring(0,10).equalsIgnoreCase("Logon Fail")){
					group = "G0003";
				}
			}
			
			
			// Only a G0001 or G0002 group logs the session in; G0003, an unknown group or a raw
			// response fails.
			if( group == null || !(group.startsWith("G0001") || group.startsWith("G0002")) ){
				throw new IAMException(result);
			}
			
			// Set only after a G0001 or G0002 reply; later failed authenticate calls do not clear
			// it.
			bLogin = true;
			
			return result;
			
		} catch (Exception e) {
			// The IAMException thrown above is also caught here and rewrapped with its trimmed
			// message. A null message, as for an unlisted code, stays null.
			throw new IAMException(e.getMessage() == null ? null : e.getMessage().trim());
		}
	}

	public boolean authorize(String sObject, String sAccess) throws IAMException {
		return authorize(_sSystem, sObject, sAccess);
	}

	/**
	 * Checks each cached role and its ancestors, then falls back to grants made directly to the
	 * user. The first match wins, and each step calls the remote service.
	 */
	private boolean authorize(String sSystem, String sObject, String sAccess) throws IAMException {

		if (!bLogin)
			throw new IAMException("Login is required for calling this method");

		try {

			// getRoles will return all roles that user have
			getRoles();

			for (int i = 0; i < vctRoles.size(); i++) {
				RoleM role = (RoleM) vctRoles.elementAt(i);
				if (authorizeByRoleTraverse(sSystem, role.getRoleName(), sObject, sAccess) == true)
					return true;
			} // end for

			return authorizeByUser(sSystem, _sUsername, sObject, sAccess);

		} catch (Exception e) {
			throw new IAMException(e.getMessage());
		}

	}

	/**
	 * Depth-first over the parent chain: the role itself is checked, then each parent returned by
	 * the service is traversed in order.
	 */
	private boolean authorizeByRoleTraverse(String sSystem, String sRole, String sObject, String sAccess) throws IAMException {

		// call authorize role
		if (authorizeByRole(sSystem, sRole, sObject, sAccess) == true)
			return true;

		try {
			String sResult = iam.getParentOfRole(sRole);
			XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(sResult);
			Vector vector = (Vector) xml2bean.generateObj();
			for (int i = 0; i < vector.size(); i++) {
				RoleM role = (RoleM) vector.elementAt(i);
				// call authorize role recursively
				if (authorizeByRoleTraverse(sSystem, role.getRoleName(), sObject, sAccess) == true)
					return true;
			} // end for
			
			return false;
			
		} catch (Exception e) {
			throw new IAMException(e.getMessage());
		}
	}

	/**
	 * True when any access entry for this object and role in the system has the requested name; an
	 * empty reply gives false.
	 */
	private boolean authorizeByRole(String sSystem, String sRole, String sObject, String sAccess) throws IAMException {

		try {
			String sResult = iam.getAccessOfObjectRole(sObject, sRole, sSystem);
			XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(sResult);
			Vector vector = (Vector) xml2bean.generateObj();
			for (int i = 0; i < vector.size(); i++) {
				ObjectAccessM objAccess = (ObjectAccessM) vector.elementAt(i);
				if (sAccess.equals(objAccess.getAccessName()))
					return true;
			} // end for

			return false;
			
		} catch (Exception e) {
			throw new IAMException(e.getMessage());
		}
	}

	/**
	 * Same match as authorizeByRole, but for accesses granted to the user by name.
	 */
	private boolean authorizeByUser(String sSystem, String sUsername, String sObject, String sAccess) throws IAMException {

		try {
			String sResult = iam.getAccessOfObjectUser(sObject, sUsername, sSystem);
			
			XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(sResult);
			Vector vector = (Vector) xml2bean.generateObj();
			for (int i = 0; i < vector.size(); i++) {
				
				ObjectAccessM objAccess = (ObjectAccessM) vector.elementAt(i);
				if (sAccess.equals(objAccess.getAccessName()))
					return true;
			} // end for
			
			return false;
			
		} catch (Exception e) {
			throw new IAMException(e.getMessage());
		}
	}

	/**
	 * @return Person's FirstName
	 */
	public String getFirstName() throws IAMException {
		if (!bLogin)
			throw new IAMException("Login is required for calling this method");

		String sFirstName = null;

		try {
			sFirstName = iam.getFirstName(_sUsername);
		} catch (Exception e) {
			throw new IAMException(e);
		}

		return sFirstName;
	}

	/**
	 * @return Person's LastName
	 */
	public String getLastName() throws IAMException {
		if (!bLogin)
			throw new IAMException("Login is required for calling this method");

		String sLastName = null;

		try {
			sLastName = iam.getSurName(_sUsername);
		} catch (Exception e) {
			throw new IAMException(e);
		}

		return sLastName;
	}

	/**
	 * Builds a fresh snapshot on each call: the names first, then each cached role with its
	 * ancestors and their grants, then the direct user grants with a null role. vctRoles already
	 * holds ancestors and addPermissionByRole walks them again, so a role and its permissions can
	 * appear more than once.
	 */
	public IAMDumpPermission dumpPermission() throws IAMException {
		if (!bLogin)
			throw new IAMException("Login is required for calling this method");

		IAMDumpPermission dumpPermission = new IAMDumpPermission(_sSystem, _sUsername);
		dumpPermission.setFirstName(getFirstName());
		dumpPermission.setLastName(getLastName());

		// Get all role of user
		getRoles();

		try {
			for (int i = 0; i < vctRoles.size(); i++) {
				RoleM role = (RoleM) vctRoles.elementAt(i);
				// Collect role to then verify
				dumpPermission.addRole(role.getRoleName());
				// Add permissions granted through the role
				this.addPermissionByRole(role.getRoleName(), dumpPermission);
			} // end for

			// Add permissions granted directly to the user
			String sXML = iam.getObjectInUser(_sUsername, _sSystem);
			XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(sXML);
			Vector vector = (Vector) xml2bean.generateObj();
			for (int i = 0; i < vector.size(); i++) {
				ObjectM obj = (ObjectM) vector.elementAt(i);

				Vector vctObjectAccesses = obj.getObjectAccess();

				// An object with no access list contributes nothing.
				for (int j = 0; (vctObjectAccesses != null) && (j < vctObjectAccesses.size()); j++) {
					ObjectAccessM access = (ObjectAccessM) vctObjectAccesses.elementAt(j);
					dumpPermission.addPermission(null, obj.getObjectName(), access.getAccessName());
				} // end for
			} // end for

			return dumpPermission;
			
		} catch (Exception e) {
			throw new IAMException(e);
		}
	}

	/**
	 * Recurses into the parents before adding this role's own grants, so ancestor permissions come
	 * first in the list. Exceptions propagate to dumpPermission, which wraps them.
	 */
	private void addPermissionByRole(String sRole, IAMDumpPermission dumpPermission) throws Exception {
		XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(iam.getParentOfRole(sRole));
		Vector vctRoles = (Vector) xml2bean.generateObj();
		for (int i = 0; i < vctRoles.size(); i++) {
			RoleM role = (RoleM) vctRoles.elementAt(i);
			dumpPermission.addRole(role.getRoleName());
			this.addPermissionByRole(role.getRoleName(), dumpPermission);
		} // end for

		Vector vctRoleName = new Vector();
		vctRoleName.addElement(sRole);

		xml2bean = new XMLToBeanGenerator(iam.getObjectInRole(vctRoleName));
		Vector vector = (Vector) xml2bean.generateObj();
		for (int i = 0; i < vector.size(); i++) {
			ObjectM obj = (ObjectM) vector.elementAt(i);

			Vector vctObjectAccesses = obj.getObjectAccess();

			for (int j = 0; (vctObjectAccesses != null) && (j < vctObjectAccesses.size()); j++) {
				ObjectAccessM access = (ObjectAccessM) vctObjectAccesses.elementAt(j);
				dumpPermission.addPermission(sRole, obj.getObjectName(), access.getAccessName());
			} // end for

		} // end for
	}

	/**
	 * Get roles assigned to the user in this system, together with their parent roles
	 */
	public Vector getRoles() throws IAMException {
		if (!bLogin)
			throw new IAMException("Login is required for calling this method");

		// Fetched once per instance; later calls return the same Vector, even after refresh.
		if (vctRoles == null) {
			Vector vctTmp = null;
			try {
				String sXML = iam.getRoleInUser(_sUsername, _sSystem);
				XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(sXML);
				vctTmp = (Vector) xml2bean.generateObj();
				roleMap.clear();
				// The returned list holds the user's roles in this system plus every ancestor,
				// with each role id once.
				vctRoles = getAllParentRoles(vctTmp);
			} catch (Exception e) {
				throw new IAMException(e.getMessage());
			}
		}
		return vctRoles;
	}

	/**
	 * Get all roles of the user, together with their parent roles
	 */
	public Vector getAllRoles() throws IAMException {
		if (!bLogin)
			throw new IAMException("Login is required for calling this method");

		if (vctAllRoles == null) {
			Vector vctTmp = null;

			try {
				// Unlike getRoles, this lookup passes no system, only the username.
				String sXML = iam.getRole(_sUsername);
				XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(sXML);
				vctTmp = (Vector) xml2bean.generateObj();
				roleMap.clear();
				vctAllRoles = getAllParentRoles(vctTmp);
			} catch (Exception e) {
				throw new IAMException(e.getMessage());
			}
		}
		return vctAllRoles;
	}

	/**
	 * Collect the given roles and all of their ancestors into roleMap, keyed by role id. roleMap
	 * keeps what earlier calls collected, so getRoles and getAllRoles empty it first.
	 */
	public Vector getAllParentRoles(Vector vecRole) throws IAMException {
		// Example: roles A and B that share parent P put A, B and P into roleMap once each, and
		// the list returns the map's values in HashMap order. Recursive calls write into the same
		// roleMap, so only the outermost result matters.
		Vector vctAllRole = new Vector();
		try {
			for (int i = 0; i < vecRole.size(); i++) {
				RoleM role = (RoleM) vecRole.elementAt(i);
				roleMap.put(role.getRoleID(), role);
				// Recursive
				vctTravRole = getAllParentRoles(getParentOfRole(role.getRoleName()));
			}
			vctAllRole.addAll(roleMap.values());
		} catch (Exception e) {
			throw new IAMException(e.getMessage());
		}
		return vctAllRole;
	}

	/**
	 * Does not require login; it only asks the service for the role's parents.
	 */
	public Vector getParentOfRole(String sRole) throws IAMException {
		Vector vector = null;
		try {
			String sResult = iam.getParentOfRole(sRole);
			XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(sResult);
			vector = (Vector) xml2bean.generateObj();
		} catch (Exception e) {
			throw new IAMException(e.getMessage());
		}
		return vector;
	}

	public Vector getObjects() throws IAMException {
		if (!bLogin)
			throw new IAMException("Login is required for calling this method");

		getRoles();

		// Cached after the first call. The object list comes from one request that names every
		// cached role.
		if (vctObjects == null) {
			try {
				Vector vctRoleName = new Vector();
				for (int i = 0; i < vctRoles.size(); i++) {
					vctRoleName.addElement(((RoleM) vctRoles.elementAt(i)).getRoleName());
				}

				XMLToBeanGenerator xml2bean = new XMLToBeanGenerator(iam.getObjectInRole(vctRoleName));
				vctObjects = (Vector) xml2bean.generateObj();
			} catch (Exception e) {
				throw new IAMException(e.getMessage());
			}
		}

		return vctObjects;
	}
	
	
	public String getHttpPassword() {
		return httpPassword;
	}

	public void setHttpPassword(String httpPassword) {
		this.httpPassword = httpPassword;
	}

	public String getHttpUsername() {
		return httpUsername;
	}

	public void setHttpUsername(String httpUsername) {
		this.httpUsername = httpUsername;
	}

	public String getTrustStore() {
		return trustStore;
	}

	public void setTrustStore(String trustStore) {
		this.trustStore = trustStore;
	}

	public String getTrustStorePassword() {
		return trustStorePassword;
	}

	public void setTrustStorePassword(String trustStorePassword) {
		this.trustStorePassword = trustStorePassword;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Creates the proxy only when none exists. For an https URL it sets the javax.net.ssl
	 * truststore system properties, which affect the whole JVM and not just this instance.
	 */
	private IAMServiceBeanProxy getIAMProxy() {
		
		if( this.iam == null){
			
			this.iam = new IAMServiceBeanProxy(getUrl(), getHttpUsername(), getHttpPassword(), "Y");
			
			if (getUrl().startsWith("https")) {
				System.setProperty("javax.net.ssl.trustStore", getTrustStore());
				System.setProperty("javax.net.ssl.trustStorePassword", getTrustStorePassword());
			}
		}
		
		return this.iam;
	}
	
	/**
	 * Drops the current proxy so that getIAMProxy builds a new one from the current field values,
	 * for example after setUrl.
	 */
	public void refresh(){
		this.iam = null;

		this.iam = this.getIAMProxy();
	}
	 
	/**
	 * Only a missing key yields the default; a null bundle throws NullPointerException to the
	 * caller.
	 */
	private String getPropertyValue(ResourceBundle rc, String sKey, String sDefault){
		try{
			return rc.getString(sKey);
		}catch(MissingResourceException e){
			return sDefault;
		}
	}
	
}
