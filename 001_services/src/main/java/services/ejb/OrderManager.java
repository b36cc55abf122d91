package services.ejb;

import java.util.List;

import services.entities.Order;
import services.entities.OrderLine;
import services.exceptions.OrderEntryProcessFailedException;

/**
 * Enters the orders.
 */
public interface OrderManager {

	Order createOrder(long customerId, List<OrderLine> orderLines) throws OrderEntryProcessFailedException;
}
