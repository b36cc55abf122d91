/*
 * Composite primary key embedded in Region, pairing a distribution center id with a zip code; two
 * keys are equal only when both values match.
 */
package services.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class RegionPK implements Serializable {

	private static final long serialVersionUID = 8829793128652823140L;
	private long distributionCenterId;
	private int zipCode;

	public long getDistributionCenterId() {
		return distributionCenterId;
	}

	public void setDistributionCenterId(long distributionCenterId) {
		this.distributionCenterId = distributionCenterId;
	}

	public int getZipCode() {
		return zipCode;
	}

	public void setZipCode(int zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final RegionPK other = (RegionPK) obj;
		if (distributionCenterId != other.distributionCenterId)
			return false;
		if (zipCode != other.zipCode)
			return false;
		return true;
	}

	/**
	 * Sums the hashes of each number's decimal string, for example "7" and "12345" for id 7 and
	 * zip 12345, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return Long.toString(distributionCenterId).hashCode() + Integer.toString(zipCode).hashCode();
	}
}
