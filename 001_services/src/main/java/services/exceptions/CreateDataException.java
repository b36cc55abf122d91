/*
 * Checked failure while creating data; as an application exception it reaches callers unwrapped
 * and rolls back the transaction.
 */
package services.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class CreateDataException extends Exception {

	private static final long serialVersionUID = -7799532944801502673L;

	public CreateDataException(String message) {
		super(message);
	}

	public CreateDataException(Throwable e) {
		super(e);
	}

	public CreateDataException(String message, Throwable e) {
		super(message, e);
	}
}
