/*
 * Contract for bulk-creating numbered customers, failing with CreateDataException.
 */
package services.ejb;

import services.exceptions.CreateDataException;

/**
 * Creates the customers.
 */
public interface CustomerManager {

	void createCustomers(int numberOfCustomers, int batchSize) throws CreateDataException;
}
