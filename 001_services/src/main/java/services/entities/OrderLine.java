/*
 * Persistent order line keyed by order id and line number. It keeps the product id as a plain
 * column, and createOrder copies and computes its prices at order time.
 */
package services.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * A line of an order: a product, its quantity and prices.
 */
@Entity
public class OrderLine implements Serializable {

	private static final long serialVersionUID = -1843021695530260118L;
	/**
	 * createOrder sets the line number before the order is persisted and the order id after.
	 */
	private OrderLinePK orderLinePK;
	private long productId;
	private int quantity;
	/**
	 * The product's unit price when the order was placed, so later price changes leave the line as
	 * it was.
	 */
	private BigDecimal price;
	/**
	 * Equals price times quantity, for example 2.99 × 3 = 8.97.
	 */
	private BigDecimal extendedPrice;

	@EmbeddedId
	public OrderLinePK getOrderLinePK() {
		return orderLinePK;
	}

	public void setOrderLinePK(OrderLinePK orderLinePK) {
		this.orderLinePK = orderLinePK;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getExtendedPrice() {
		return extendedPrice;
	}

	public void setExtendedPrice(BigDecimal extendedPrice) {
		this.extendedPrice = extendedPrice;
	}
}
