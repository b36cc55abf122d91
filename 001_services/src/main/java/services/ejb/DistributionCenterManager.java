package services.ejb;

import services.exceptions.CreateDataException;

/**
 * Creates the distribution centers and their regions.
 */
public interface DistributionCenterManager {

	/**
	 * Throws CreateDataException when the file cannot be read or a line does not parse.
	 */
	void createDistributionCenters(String pathToRegionFile, int batchSize) throws CreateDataException;
}
