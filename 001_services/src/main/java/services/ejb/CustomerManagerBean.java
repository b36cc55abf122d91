/*
 * Loads every region once, then persists customers numbered from 1, each given the city, state and
 * zip code of a region chosen round-robin. The persistence context is flushed and cleared every
 * batchSize customers.
 */
package services.ejb;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import services.entities.Customer;
import services.entities.Region;
import services.exceptions.CreateDataException;

/**
 * Creates the customers 1 to n, spread over the regions in key order.
 */
@Stateless
public class CustomerManagerBean implements CustomerManager {

	@PersistenceContext
	private EntityManager entityManager;

	public void createCustomers(int numberOfCustomers, int batchSize) throws CreateDataException {
		// Sorting on both key fields makes the region each customer number gets independent of
		// database row order.
		List<Region> regions = entityManager.createQuery(
				"SELECT r FROM Region r ORDER BY r.primaryKey.distributionCenterId, r.primaryKey.zipCode", Region.class)
				.getResultList();
		if (regions.isEmpty()) {
			throw new CreateDataException("There are no regions: create the distribution centers first.");
		}
		for (int n = 1; n <= numberOfCustomers; n++) {
			// Round-robin: with 3 regions, customers 1 to 5 get regions 0, 1, 2, 0, 1.
			Region region = regions.get((n - 1) % regions.size());
			Customer customer = new Customer();
			customer.setCustomerId(n);
			customer.setAddressLine1(n + " Main Street");
			customer.setCity(region.getCity());
			customer.setState(region.getState());
			customer.setZipCode(region.getPrimaryKey().getZipCode());
			entityManager.persist(customer);
			// batchSize must be positive, since zero makes n % batchSize throw
			// ArithmeticException; clearing keeps the context from holding every customer created.
			if (n % batchSize == 0) {
				entityManager.flush();
				entityManager.clear();
			}
		}
	}
}
