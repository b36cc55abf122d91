package services.ejb;

import java.util.List;

import services.entities.Order;

/**
 * Pages through the orders of a customer.
 */
public interface OrderInquiry {

	/**
	 * Each call returns the next page for that customer; reset restarts it.
	 */
	List<Order> findOrdersByCustomer(long customerId);

	int getPaginationForInquiries();

	void reset();
}
