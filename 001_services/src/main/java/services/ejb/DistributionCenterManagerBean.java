/*
 * Streams the region file line by line, persisting each distribution center the first time its id
 * appears and then the region keyed by center id and zip code. A running count of persisted
 * entities triggers flush and clear. Read failures and malformed lines are rethrown as
 * CreateDataException with the path, and for bad lines the line number and text.
 */
package services.ejb;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import services.entities.DistributionCenter;
import services.entities.Region;
import services.entities.RegionPK;
import services.exceptions.CreateDataException;

/**
 * Reads the region data file, one region a line: distributionCenterId,zipCode,zipCodePlusFour,city,state.
 */
@Stateless
public class DistributionCenterManagerBean implements DistributionCenterManager {

	@PersistenceContext
	private EntityManager entityManager;

	public void createDistributionCenters(String pathToRegionFile, int batchSize) throws CreateDataException {
		Set<Long> distributionCenterIds = new HashSet<Long>();
		// Declared outside the try so the catch blocks can report which line failed.
		int count = 0, lineNumber = 0;
		String line = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(pathToRegionFile))) {
			while ((line = reader.readLine()) != null) {
				lineNumber++;
				// split drops trailing empty strings, so "1,10001,1234,City," gives 4 fields and
				// fields[4] throws ArrayIndexOutOfBoundsException; a blank line gives one empty
				// field and fails in parseLong.
				String[] fields = line.split(",");
				RegionPK regionPK = new RegionPK();
				regionPK.setDistributionCenterId(Long.parseLong(fields[0].trim()));
				regionPK.setZipCode(Integer.parseInt(fields[1].trim()));
				Region region = new Region();
				region.setPrimaryKey(regionPK);
				region.setZipCodePlusFour(Integer.parseInt(fields[2].trim()));
				region.setCity(fields[3].trim());
				region.setState(fields[4].trim());

				// Set.add returns false for a repeated id, so each center is persisted once, ahead
				// of its first region.
				if (distributionCenterIds.add(regionPK.getDistributionCenterId())) {
					DistributionCenter distributionCenter = new DistributionCenter();
					distributionCenter.setDistributionCenterId(regionPK.getDistributionCenterId());
					entityManager.persist(distributionCenter);
					count++;
				}
				entityManager.persist(region);
				// Uses >= rather than ==, because a new center and its region together can push
				// the count past batchSize on one line.
				if (++count >= batchSize) {
					entityManager.flush();
					entityManager.clear();
					count = 0;
				}
			}
		} catch (IOException e) {
			throw new CreateDataException("Cannot read the region data file " + pathToRegionFile + ": " + e.getMessage(), e);
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			throw new CreateDataException("Line " + lineNumber + " of the region data file " + pathToRegionFile
					+ " does not parse: " + line, e);
		}
	}
}
