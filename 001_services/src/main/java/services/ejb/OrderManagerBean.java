/*
 * Validates and prices an order against stored customers and products, then persists the order and
 * its lines. It also runs an interval timer whose timeout bulk-deletes orders older than an hour.
 * Both timer methods act on the same set of timers from the bean's TimerService.
 */
package services.ejb;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import services.entities.Customer;
import services.entities.Order;
import services.entities.OrderLine;
import services.entities.OrderLinePK;
import services.entities.Product;
import services.exceptions.OrderEntryProcessFailedException;

/**
 * Enters an order with its lines, priced from the products and shipped to the customer's address; its
 * one order purge timer deletes every hour the orders placed more than an hour before.
 */
@Stateless
public class OrderManagerBean implements OrderManager {

	/**
	 * 3,600,000 milliseconds, used both as the timer interval and as the purge age.
	 */
	private static final long ONE_HOUR = 60 * 60 * 1000L;

	@PersistenceContext
	private EntityManager entityManager;

	@Resource
	private TimerService timerService;

	public Order createOrder(long customerId, List<OrderLine> orderLines) throws OrderEntryProcessFailedException {
		Customer customer = entityManager.find(Customer.class, customerId);
		if (customer == null) {
			throw new OrderEntryProcessFailedException("Customer " + customerId + " does not exist.");
		}
		BigDecimal totalOrderAmount = BigDecimal.ZERO;
		int lineNumber = 0;
		// Every lookup happens before anything is persisted, so a missing product fails the order
		// before this method writes anything.
		for (OrderLine orderLine : orderLines) {
			Product product = entityManager.find(Product.class, orderLine.getProductId());
			if (product == null) {
				throw new OrderEntryProcessFailedException("Product " + orderLine.getProductId() + " does not exist.");
			}
			OrderLinePK orderLinePK = new OrderLinePK();
			// Lines are numbered 1, 2, and so on in list order; the order id part is filled in
			// later.
			orderLinePK.setLineNumber(++lineNumber);
			orderLine.setOrderLinePK(orderLinePK);
			orderLine.setPrice(product.getPrice());
			// Unit price times quantity: 1.99 × 2 = 3.98 and 2.99 × 3 = 8.97 give a total of
			// 12.95. An empty list leaves the total at zero.
			orderLine.setExtendedPrice(product.getPrice().multiply(BigDecimal.valueOf(orderLine.getQuantity())));
			totalOrderAmount = totalOrderAmount.add(orderLine.getExtendedPrice());
		}

		Order order = new Order();
		order.setCustomerId(customerId);
		order.setOrderDate(new Date());
		order.setTotalOrderAmount(totalOrderAmount);
		order.setShippingAddressLine1(customer.getAddressLine1());
		order.setShippingCity(customer.getCity());
		order.setShippingState(customer.getState());
		order.setShippingZipCode(customer.getZipCode());
		order.setOrderLines(orderLines);
		entityManager.persist(order);
		for (OrderLine orderLine : orderLines) {
			// The order id is generated, so the lines take it only after the order is persisted.
			orderLine.getOrderLinePK().setOrderId(order.getOrderId());
			entityManager.persist(orderLine);
		}
		return order;
	}

	public void createOrderPurgeTimer() {
		// Creates a timer only if none exists, so repeated calls do not stack purges; the first
		// run comes an hour after creation.
		if (timerService.getTimers().isEmpty()) {
			timerService.createTimer(ONE_HOUR, ONE_HOUR, null);
		}
	}

	public void deleteOrderPurgeTimer() {
		for (Timer timer : timerService.getTimers()) {
			timer.cancel();
		}
	}

	@Timeout
	public void purgeOrders(Timer timer) {
		Date placedBefore = new Date(System.currentTimeMillis() - ONE_HOUR);
		// Lines go first because they are found through a subquery on the orders, which would
		// match nothing once those orders were deleted.
		entityManager.createQuery("DELETE FROM OrderLine l WHERE l.orderLinePK.orderId IN "
				+ "(SELECT o.orderId FROM Order o WHERE o.orderDate < :placedBefore)")
				.setParameter("placedBefore", placedBefore).executeUpdate();
		entityManager.createQuery("DELETE FROM Order o WHERE o.orderDate < :placedBefore")
				.setParameter("placedBefore", placedBefore).executeUpdate();
	}
}
