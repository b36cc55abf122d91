package services.ejb;

import java.util.List;

import services.entities.Order;
import services.entities.OrderLine;
import services.exceptions.OrderEntryProcessFailedException;

/**
 * Enters the orders, and purges the old ones every hour while its timer is on.
 */
public interface OrderManager {

	Order createOrder(long customerId, List<OrderLine> orderLines) throws OrderEntryProcessFailedException;

	/**
	 * Creates the hourly purge timer only if this bean has none yet.
	 */
	void createOrderPurgeTimer();

	void deleteOrderPurgeTimer();
}
