/*
 * Maps a region row to a JPA entity keyed by the composite RegionPK of distribution center id and
 * zip code, and carries the ZIP+4 value, city, state and a link to its DistributionCenter.
 * Equality and hashing use the key and the three plain fields, leaving out the linked center.
 */
package services.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Read-only second-level caching suits rows that are loaded and then not modified through this
 * entity.
 */
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
@Entity
public class Region implements Serializable {

	private static final long serialVersionUID = -4811801934695990404L;
	private RegionPK regionPK;
	private int zipCodePlusFour;
	private String city;
	private String state;
	private DistributionCenter distributionCenter;

	@EmbeddedId
	public RegionPK getPrimaryKey() {
		return regionPK;
	}

	public void setPrimaryKey(RegionPK regionPK) {
		this.regionPK = regionPK;
	}

	public int getZipCodePlusFour() {
		return zipCodePlusFour;
	}

	public void setZipCodePlusFour(int zipCodePlusFour) {
		this.zipCodePlusFour = zipCodePlusFour;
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

	/**
	 * The column is neither insertable nor updatable, so setting another center never changes the
	 * stored DistributionCenterId; this link is only followed on reads.
	 */
	@ManyToOne
	@JoinColumn(name = "DistributionCenterId", insertable = false, updatable = false)
	public DistributionCenter getDistributionCenter() {
		return distributionCenter;
	}

	public void setDistributionCenter(DistributionCenter distributionCenter) {
		this.distributionCenter = distributionCenter;
	}

	/**
	 * regionPK, city and state are dereferenced without null checks, so both objects need them set
	 * first; the distribution center is deliberately outside the comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Region other = (Region) obj;
		if (!regionPK.equals(other.getPrimaryKey()))
			return false;
		if (zipCodePlusFour != other.zipCodePlusFour)
			return false;
		if (!city.equals(other.city))
			return false;
		if (!state.equals(other.state))
			return false;
		return true;
	}

	/**
	 * Sums the string hashes of exactly the fields equals compares, so equal regions get equal
	 * codes; overflow simply wraps.
	 */
	@Override
	public int hashCode() {
		return regionPK.hashCode() + Integer.toString(zipCodePlusFour).hashCode() + city.hashCode()
				+ state.hashCode();
	}

}
