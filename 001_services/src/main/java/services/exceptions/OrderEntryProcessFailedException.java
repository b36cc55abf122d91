/*
 * Checked failure of the order entry process; being an application exception, it reaches callers
 * unwrapped and rolls back the transaction.
 */
package services.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class OrderEntryProcessFailedException extends Exception {

	private static final long serialVersionUID = -465180752867960552L;

	public OrderEntryProcessFailedException(String message) {
		super(message);
	}

	public OrderEntryProcessFailedException(Throwable e) {
		super(e);
	}

	public OrderEntryProcessFailedException(String message, Throwable e) {
		super(message, e);
	}
}
