/*
 * Persistent distribution center that holds only its id, read from the region file rather than
 * generated.
 */
package services.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A distribution center; its regions join it on their DistributionCenterId.
 */
@Entity
public class DistributionCenter implements Serializable {

	private static final long serialVersionUID = 3157395478327498417L;
	private long distributionCenterId;

	@Id
	public long getDistributionCenterId() {
		return distributionCenterId;
	}

	public void setDistributionCenterId(long distributionCenterId) {
		this.distributionCenterId = distributionCenterId;
	}
}
