/*
 * Persistent product with a caller-assigned id and a unit price that createOrder copies into each
 * line.
 */
package services.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A product and its unit price.
 */
@Entity
public class Product implements Serializable {

	private static final long serialVersionUID = 6520375470185524318L;
	private long productId;
	private BigDecimal price;

	@Id
	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}
