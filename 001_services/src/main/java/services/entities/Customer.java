/*
 * Persistent customer whose address fields createOrder copies into each new order's shipping
 * fields.
 */
package services.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A customer and the address that its orders ship to.
 */
@Entity
public class Customer implements Serializable {

	private static final long serialVersionUID = -2340217389466387236L;
	private long customerId;
	private String addressLine1;
	private String city;
	private String state;
	private int zipCode;

	@Id
	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getZipCode() {
		return zipCode;
	}

	public void setZipCode(int zipCode) {
		this.zipCode = zipCode;
	}
}
