/*
 * Persists products numbered from 1 with a price built from the number, flushing and clearing
 * every batchSize products.
 */
package services.ejb;

import java.math.BigDecimal;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import services.entities.Product;
import services.exceptions.CreateDataException;

/**
 * Creates the products 1 to n; product n costs n + 0.99.
 */
@Stateless
public class ProductManagerBean implements ProductManager {

	@PersistenceContext
	private EntityManager entityManager;

	public void createProducts(int numberOfProducts, int batchSize) throws CreateDataException {
		for (int n = 1; n <= numberOfProducts; n++) {
			Product product = new Product();
			product.setProductId(n);
			// Built from a string, so product 3 costs exactly 3.99 with scale 2.
			product.setPrice(new BigDecimal(n + ".99"));
			entityManager.persist(product);
			// batchSize must be positive; zero throws ArithmeticException.
			if (n % batchSize == 0) {
				entityManager.flush();
				entityManager.clear();
			}
		}
	}
}
