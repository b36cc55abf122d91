/*
 * Persistent order header: the customer id, placement time, total and a shipping address copied at
 * order time, plus its lines. Its id is generated, and the lines carry it in their own keys rather
 * than through this mapping.
 */
package services.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An order of a customer, shipped to the customer's address; ORDER is a reserved word in SQL, hence the
 * table Orders.
 */
@Entity
@Table(name = "Orders")
public class Order implements Serializable {

	private static final long serialVersionUID = 4271963458806815270L;
	private long orderId;
	/**
	 * A plain column holding the customer's id, not a mapped relationship to Customer.
	 */
	private long customerId;
	private Date orderDate;
	/**
	 * Sum of the lines' extended prices, fixed when the order is created.
	 */
	private BigDecimal totalOrderAmount;
	/**
	 * The shipping fields are copies, so a later change to the customer's address leaves existing
	 * orders unchanged.
	 */
	private String shippingAddressLine1;
	private String shippingCity;
	private String shippingState;
	private int shippingZipCode;
	private List<OrderLine> orderLines;

	/**
	 * Generated, so callers can read a meaningful id only after the order has been persisted.
	 */
	@Id
	@GeneratedValue
	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	/**
	 * TIMESTAMP keeps the time of day, which the purge's one-hour cutoff needs; DATE would drop
	 * it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public BigDecimal getTotalOrderAmount() {
		return totalOrderAmount;
	}

	public void setTotalOrderAmount(BigDecimal totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}

	public String getShippingAddressLine1() {
		return shippingAddressLine1;
	}

	public void setShippingAddressLine1(String shippingAddressLine1) {
		this.shippingAddressLine1 = shippingAddressLine1;
	}

	public String getShippingCity() {
		return shippingCity;
	}

	public void setShippingCity(String shippingCity) {
		this.shippingCity = shippingCity;
	}

	public String getShippingState() {
		return shippingState;
	}

	public void setShippingState(String shippingState) {
		this.shippingState = shippingState;
	}

	public int getShippingZipCode() {
		return shippingZipCode;
	}

	public void setShippingZipCode(int shippingZipCode) {
		this.shippingZipCode = shippingZipCode;
	}

	/**
	 * Loaded with the order, in line-number order; the lines are stored on their own, so the join column
	 * is read-only here.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "orderId", insertable = false, updatable = false)
	@OrderBy
	public List<OrderLine> getOrderLines() {
		return orderLines;
	}

	public void setOrderLines(List<OrderLine> orderLines) {
		this.orderLines = orderLines;
	}
}
