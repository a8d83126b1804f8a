/*
 * Checked exception carrying either a message or a wrapped cause for IAMUser failures.
 */
package ebiz.iam;

public class IAMException extends Exception {
	
	private static final long serialVersionUID = 7311881490327911724L;

	public IAMException(String message) {
		super(message);
	}

	public IAMException(Throwable cause) {
		super(cause);
	}
}
