/*
 * Embedded key for an order line, compared field by field. hashCode stays consistent with equals
 * because equal keys produce equal decimal strings.
 */
package services.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Composite key; equals and hashCode over both fields decide which OrderLine rows are the same.
 */
@Embeddable
public class OrderLinePK implements Serializable {

	private static final long serialVersionUID = 2364905781296573160L;
	private long orderId;
	private int lineNumber;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares classes rather than using instanceof, so a subclass instance never equals this
		// one.
		if (getClass() != obj.getClass())
			return false;
		final OrderLinePK other = (OrderLinePK) obj;
		if (orderId != other.orderId)
			return false;
		if (lineNumber != other.lineNumber)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return Long.toString(orderId).hashCode() + Integer.toString(lineNumber).hashCode();
	}
}
