/*
 * As a stateful bean it keeps the customer and the next row offset across one client's calls, so
 * each inquiry returns the next page of up to paginationForInquiries orders sorted by order id.
 */
package services.ejb;

import java.util.List;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import services.entities.Order;

/**
 * Pages through a customer's orders, oldest first; each inquiry gives the next page.
 */
@Stateful
public class OrderInquiryBean implements OrderInquiry {

	@PersistenceContext
	private EntityManager entityManager;

	private int paginationForInquiries = 10;
	private long customerId;
	private int firstOrder;

	public List<Order> findOrdersByCustomer(long customerId) {
		// Asking for another customer restarts at the first page; the same customer continues
		// where it left off.
		if (customerId != this.customerId) {
			this.customerId = customerId;
			firstOrder = 0;
		}
		List<Order> orders = entityManager
				.createQuery("SELECT o FROM Order o WHERE o.customerId = :customerId ORDER BY o.orderId", Order.class)
				.setParameter("customerId", customerId).setFirstResult(firstOrder)
				.setMaxResults(paginationForInquiries).getResultList();
		// Advances even when the page comes back short: with 11 orders, two calls return 10 then 1
		// and leave firstOrder at 20.
		firstOrder += paginationForInquiries;
		return orders;
	}

	public int getPaginationForInquiries() {
		return paginationForInquiries;
	}

	public void reset() {
		firstOrder = 0;
	}
}
