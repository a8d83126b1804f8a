import com.ge.iam.model.RoleM;

import ebiz.iam.IAMException;
import ebiz.iam.IAMUser;

/**
 * A caller of IAMUser: logs a user on with the settings in IAMService.properties and prints what
 * the user may do. Run from the project root, see README.md.
 */
public class IAMUserExample {

	public static void main(String[] args) throws IAMException {
		IAMUser user = new IAMUser(args[0], args[1], args[2]);
		try {
			System.out.println(user.authenticate());
		} catch (IAMException e) {
			System.out.println("Refused: " + e.getMessage());
			return;
		}
		System.out.println("Name: " + user.getFirstName() + " " + user.getLastName());
		for (Object role : user.getRoles()) {
			System.out.println("Role: " + ((RoleM) role).getRoleName());
		}
		System.out.print(user.dumpPermission());
		if (args.length > 4) {
			System.out.println("authorize " + args[3] + " " + args[4] + ": " + user.authorize(args[3], args[4]));
		}
	}
}
