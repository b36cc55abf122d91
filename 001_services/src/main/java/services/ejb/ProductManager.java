/*
 * Contract for bulk-creating numbered products, failing with CreateDataException.
 */
package services.ejb;

import services.exceptions.CreateDataException;

/**
 * Creates the products.
 */
public interface ProductManager {

	void createProducts(int numberOfProducts, int batchSize) throws CreateDataException;
}
