/*
 * Checked failure when no pricing method is found; being an application exception, it reaches
 * callers unwrapped and rolls back the transaction.
 */
package services.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class PricingMethodNotFoundException extends Exception {

	private static final long serialVersionUID = -8024392506141593404L;

	public PricingMethodNotFoundException(String message) {
		super(message);
	}

	public PricingMethodNotFoundException(Throwable e) {
		super(e);
	}

	public PricingMethodNotFoundException(String message, Throwable e) {
		super(message, e);
	}
}
