/*
 * Integration tests that drive the deployed Order pages over HTTP. They create reference data
 * through the CreateData form, then enter orders and page through order history, checking status
 * codes and page text. A shared cookie store keeps one HTTP session across requests.
 */
package services.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The pages through HTTP against the EAR deployed in WildFly. The data can be created once per server and
 * the later tests use it, so the tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderManagementIT {

	private static final String ORDER = "http://localhost:8080/Order/";
	/**
	 * Appended to a form so it carries three more product rows left empty.
	 */
	private static final String EMPTY_ROWS = "&productid=&quantity=&productid=&quantity=&productid=&quantity=";

	@BeforeClass
	public static void keepTheHttpSession() {
		// Later requests send back the cookies the server sets, so they share one HTTP session.
		CookieHandler.setDefault(new CookieManager());
	}

	private static HttpURLConnection request(String path, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(ORDER + path).openConnection();
		// Writing a body makes HttpURLConnection send a POST; with no form the request is a GET.
		if (form != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		return connection;
	}

	private static String body(String path, String form) throws IOException {
		HttpURLConnection connection = request(path, form);
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter reads the whole body as one token; an empty body yields an empty
			// string.
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	private static String createData(String pathToRegionDataFile) throws IOException {
		// Batch size 2 makes the managers flush several times in one run; TimerOption asks for the
		// purge timer.
		return body("CreateData", "numberOfCustomers=3&numberOfProducts=4&batchSize=2&TimerOption=true"
				+ "&pathToRegionDataFile=" + pathToRegionDataFile);
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so "a X b X" split on "X" gives 3 pieces and a
		// count of 2. part is a regular expression.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void test1DataParametersForm() throws IOException {
		String page = body("CreateData", null);
		assertTrue(page.contains("Data Parameters"));
		assertTrue(page.contains("ACTION=\"CreateData\""));
	}

	@Test
	public void test2CreateDataFromBadFiles() throws IOException {
		String report = createData("/no/such/regions.csv");
		assertTrue(report.contains("/no/such/regions.csv"));
		assertTrue(report.contains("Check the log file for more details."));
		assertFalse(report.contains("Successfully created the distribution centers"));

		File regionDataFile = File.createTempFile("regions", ".csv");
		regionDataFile.deleteOnExit();
		// An empty region file yields no regions, so creating customers fails.
		assertTrue(createData(regionDataFile.getPath()).contains("create the distribution centers first."));
		Files.write(regionDataFile.toPath(), "1,10001,1234,New York,NY\n1,ZIP,1234,New York,NY\n".getBytes("UTF-8"));
		assertTrue(createData(regionDataFile.getPath()).contains("Line 2 of the region data file"));
	}

	@Test
	public void test3CreateData() throws IOException {
		String report = createData(System.getProperty("regionDataFile"));
		assertTrue(report.contains("Successfully created the distribution centers"));
		assertTrue(report.contains("Successfully created 3 customers"));
		assertTrue(report.contains("Successfully created 4 products"));
		assertTrue(report.contains("Successfully created the Order Purge Timer!"));
	}

	@Test
	public void test4OrderEntry() throws IOException {
		assertTrue(body("", null).contains("action=\"NewOrder\""));
		String page = body("NewOrder", "customerid=1&productid=1&quantity=2&productid=2&quantity=3" + EMPTY_ROWS);
		assertTrue(page.contains("This is your order id:"));
		// 1.99 × 2 + 2.99 × 3 = 12.95.
		assertTrue(page.contains("$12.95"));
	}

	@Test
	public void test5OrderEntryErrors() throws IOException {
		String rows = "&productid=1&quantity=2&productid=2&quantity=" + EMPTY_ROWS;
		// The second row names a product but no quantity.
		assertTrue(body("NewOrder", "customerid=1" + rows).contains("Hey, fill out the form correctly!"));
		rows = "&productid=1&quantity=2" + EMPTY_ROWS + "&productid=&quantity=";
		// Only customers 1 to 3 exist, so customer 99 gets status 500.
		assertEquals(500, request("NewOrder", "customerid=99" + rows).getResponseCode());
		// Swaps product 1 for product 99, which does not exist.
		assertEquals(500, request("NewOrder", "customerid=1" + rows.replace("=1&", "=99&")).getResponseCode());
	}

	@Test
	public void test6OrderHistory() throws IOException {
		String order = "customerid=2&productid=3&quantity=1" + EMPTY_ROWS + "&productid=&quantity=";
		// Eleven orders for customer 2, one more than a page of 10.
		for (int i = 0; i < 11; i++) {
			body("NewOrder", order);
		}
		String page = body("OrderInquiry?customerId=2", null);
		assertEquals(10, count(page, "Order Id:"));
		assertTrue(page.contains("Line Number:") && page.contains("Extended Price:"));
		assertTrue(page.contains("Next page..."));
		// Switching to customer 1 restarts paging, so customer 2's next inquiry begins at the
		// first page again.
		assertEquals(1, count(body("OrderInquiry?customerId=1", null), "Order Id:"));
		assertEquals(10, count(body("OrderInquiry?customerId=2", null), "Order Id:"));
		page = body("OrderInquiry?customerId=2", null);
		assertEquals(1, count(page, "Order Id:"));
		assertFalse(page.contains("Next page..."));
		body("NewOrder", order);
		assertTrue(body("OrderInquiry?customerId=2", null).contains("Next page..."));
	}
}
