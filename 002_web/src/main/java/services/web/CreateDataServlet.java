/*
 * Serves a form for data-generation parameters on GET. On POST it fills the data in a fixed order:
 * distribution centers from a region file, then customers, then products, then creation or
 * deletion of the order purge timer. Each step calls one injected EJB and is timed with the wall
 * clock. Progress goes back as a multipart response in which every part is a full HTML page that
 * repeats all earlier lines, so the latest part shows the whole history. The form field names
 * written by doGet are exactly the parameter names doPost reads, so renaming one side breaks the
 * other.
 */
package services.web;

import com.oreilly.servlet.MultipartResponse;

import java.io.IOException;
import java.io.PrintWriter;

import javax.ejb.EJB;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jboss.logmanager.Level;
import org.jboss.logmanager.Logger;

import services.ejb.CustomerManager;
import services.ejb.DistributionCenterManager;
import services.ejb.OrderManager;
import services.ejb.ProductManager;
import services.exceptions.CreateDataException;

public class CreateDataServlet extends HttpServlet {
	
	private static final long serialVersionUID = 8476304108777385279L;

	/**
	 * The logger for the class.
	 */
	private static Logger logger = Logger.getLogger( CreateDataServlet.class.toString() );

	// Use JNDI injection to get a Stateless session reference.
	@EJB( lookup = "java:app/OrderManagerEJB/DistributionCenterManagerBean!services.ejb.DistributionCenterManager")
	private DistributionCenterManager distributionCenterManager;

	/**
	 * Each manager is resolved by its global JNDI name within the application; the interface after
	 * the bang must match the field type, or injection fails when the servlet is created.
	 */
	@EJB( lookup = "java:app/OrderManagerEJB/CustomerManagerBean!services.ejb.CustomerManager")
	private CustomerManager customerManager;

	@EJB( lookup = "java:app/OrderManagerEJB/ProductManagerBean!services.ejb.ProductManager")
	private ProductManager productManager;

	@EJB( lookup = "java:app/OrderManagerEJB/OrderManagerBean!services.ejb.OrderManager")
	private OrderManager orderManager;
	
	/**
	 * Constructor
	 */
	public CreateDataServlet() {
		super();
	}
	
	public void init(ServletConfig config)
		throws ServletException
	{
		super.init(config);
	}

	/**
	 * Writes the parameter form that posts back to the CreateData action; it only renders HTML and
	 * changes no data.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		PrintWriter out = response.getWriter();
		response.setContentType("text/html");
		
		out.println("<html><head><title>");
		out.println("Set the Date Parameters!" + "</title></head>");
		out.println("<P STYLE=\"margin-top: 0.17in; page-break-after: avoid\"><FONT FACE=\"Liberation Sans, sans-serif\"><FONT SIZE=4>Data Parameters</FONT></FONT></P>");
		out.println("<FORM NAME=\"DataParameters\" ACTION=\"CreateData\" METHOD=\"POST\">");
		out.println("<TABLE WIDTH=100% BORDER=0 CELLPADDING=0 CELLSPACING=0>");
		out.println("<COL WIDTH=89*>");
		out.println("<COL WIDTH=167*>");
		out.println("<TR VALIGN=TOP>");
		out.println("<FORM NAME=\"Standard\">");
		out.println("<TD WIDTH=35%>");
		out.println("<P><FONT FACE=\"Liberation Sans, sans-serif\">Number of Customers:</FONT></P>");
		out.println("</TD>");
		out.println("<TD WIDTH=65%>");
		// numberOfCustomers, numberOfProducts and batchSize must hold plain integers, because
		// doPost rejects the whole request with 400 if any of them fails Integer.parseInt.
		out.println("<P><INPUT TYPE=TEXT NAME=\"numberOfCustomers\" SIZE=33 STYLE=\"width: 2.87in; height: 0.3in\"></P>");
		out.println("</TD>");
		out.println("</TR>");

		out.println("<TR VALIGN=TOP>");
		out.println("<TD WIDTH=35%>");
		out.println("<P><FONT FACE=\"Liberation Sans, sans-serif\">Number of Products:</FONT></P>");
		out.println("</TD>");
		out.println("<TD WIDTH=65%>");
		out.println("<P><INPUT TYPE=TEXT NAME=\"numberOfProducts\" SIZE=33 STYLE=\"width: 2.87in; height: 0.3in\"></P>");
		out.println("</TD>");
		out.println("</TR>");

		out.println("<TR VALIGN=TOP>");
		out.println("<TD WIDTH=35%>");
		out.println("<P><FONT FACE=\"Liberation Sans, sans-serif\">Batch Insert Size:</FONT></P>");
		out.println("</TD>");
		out.println("<TD WIDTH=65%>");
		out.println("<P><INPUT TYPE=TEXT NAME=\"batchSize\" SIZE=33 STYLE=\"width: 2.87in; height: 0.3in\"></P>");
		out.println("</TD>");
		out.println("</TR>");
		
		out.println("<TR VALIGN=TOP>");
		out.println("<TD WIDTH=35%>");
		out.println("<P><FONT FACE=\"Liberation Sans, sans-serif\">File System Path to the Region Data File:</FONT></P>");
		out.println("</TD>");
		out.println("<TD WIDTH=65%>");
		// The path is passed unchanged to createDistributionCenters; nothing here checks that the
		// file exists.
		out.println("<P><INPUT TYPE=TEXT NAME=\"pathToRegionDataFile\" SIZE=51 STYLE=\"width: 4.3in; height: 0.3in\"></P>");
		out.println("</TD>");
		out.println("</TR>");

		out.println("<TR VALIGN=TOP>");
		out.println("<TD WIDTH=35%>");
		out.println("<P><FONT FACE=\"Liberation Sans, sans-serif\">Create Order Purge Timer?</FONT></P>");
		out.println("</TD>");
		out.println("<TD WIDTH=65%>");
		out.println("<P><INPUT TYPE=RADIO NAME=\"TimerOption\" VALUE=\"true\" STYLE=\"width: 0.53in; height: 0.19in\">Yes ");
		// No is pre-checked, so a plain submit sends TimerOption=false and doPost deletes the
		// purge timer instead of creating it.
		out.println("<INPUT TYPE=RADIO NAME=\"TimerOption\" VALUE=\"false\" CHECKED STYLE=\"width: 0.53in; height: 0.19in\">No </P>");
		out.println("</TD>");
		out.println("</TR>");
		
		out.println("</TABLE>");
		out.println("<P><INPUT TYPE=SUBMIT NAME=\"Submit\" VALUE=\"Submit\" STYLE=\"width: 1.31in; height: 0.31in\"><INPUT TYPE=RESET NAME=\"Reset\" VALUE=\"Reset\" STYLE=\"width: 1.31in; height: 0.31in\"></P>");
		out.println("</FORM>");
		out.println("</body></html>");
		
		out.close();
		
	}

	/**
	 * Runs the steps one after another on the request thread. A step starts only after the
	 * previous one returned, and the first CreateDataException ends the request, so later steps
	 * never run.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

		// Gather the parameters
		int batchSize, numberOfCustomers, numberOfProducts;
		// All three integers are parsed before any output is written, so a bad value can still get
		// a clean 400 status. An empty or missing field also throws NumberFormatException: for
		// example batchSize="" yields 400, and nothing is created.
		try {
			batchSize = Integer.parseInt(request.getParameter("batchSize"));
			numberOfCustomers = Integer.parseInt(request.getParameter("numberOfCustomers"));
			numberOfProducts = Integer.parseInt(request.getParameter("numberOfProducts"));
		} catch (NumberFormatException e) {

			// Set the status to 400
			response.sendError( HttpServletResponse.SC_BAD_REQUEST, e.getMessage() );
			return;
		}
		String pathToRegionFile = request.getParameter("pathToRegionDataFile");
		// Anything other than a case-insensitive "true", including a missing parameter, gives
		// false, and that leads to the timer being deleted.
		boolean createOrderPurgeTimer = Boolean.parseBoolean(request.getParameter("TimerOption"));

		// Will measure the time for each step
		long distributionCenterCreateTime = 0, customerCreateTime = 0, productCreateTime = 0;
		long startTime = 0, endTime = 0;
		
		// For sending multiple responses via the output stream
		ServletOutputStream out = response.getOutputStream();
		// From here on all output goes through out, between startResponse and endResponse pairs;
		// each pair sends one complete page as its own part.
		MultipartResponse multipartResponse = new MultipartResponse(response);
		
		// The log file is a good location to verify the creates
		
		// => distribution centers
		
		//  Set up and send the initial out stream as html
        multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>");
		
		out.println("Creating the distribution centers.</p>");

		out.println("</body></html>");

        multipartResponse.endResponse();

        // Only the manager call sits between the two timestamps, so the reported time leaves out
        // the page writing; for example, a start of 1000 and an end of 1250 give 250ms.
        startTime = System.currentTimeMillis();
		
		try {
			// The parsed batchSize is passed to each of the three create steps unchanged.
			distributionCenterManager.createDistributionCenters(pathToRegionFile, batchSize);
		} catch (CreateDataException e) {
			
			// Log the error
			logger.log(Level.ERROR, e.getMessage());
			logger.log( Level.ERROR, "Stack trace", e );
			
			// Set the status to 500
			response.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );

    		// The error page is sent as the final part and the stream is finished before the
    		// exception is thrown, so the browser's last page is the message rather than the last
    		// progress page.
    		sendClientErrorMessage(out, multipartResponse, e.getMessage());

			// Rethrowing hands the failure to the container after the body is already written; the
			// cause stays attached for the server log.
			throw new ServletException("Failed to create the distribution centers", e);

		}
		
		endTime = System.currentTimeMillis();
		distributionCenterCreateTime = endTime - startTime;
		
		// Now send the report
		multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>");

		out.println("Creating the distribution centers.</p>");

		out.println("<p>Successfully created the distribution centers, in " + distributionCenterCreateTime + "ms!</p>");
			
		out.println("</body></html>");

        multipartResponse.endResponse();
		
		// And next
		
		// => customers
		
		//  Set up and send the initial out stream as html
        multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>");
		
		// Earlier lines are written again because each part of a mixed-replace stream replaces the
		// page shown before it instead of adding to it.
		out.println("Creating the distribution centers.</p>");

		out.println("<p>Successfully created the distribution centers, in " + distributionCenterCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfCustomers +  " customers.</p>");

		out.println("</body></html>");

        multipartResponse.endResponse();

		// Do the creates
        startTime = System.currentTimeMillis();

		try {
			// Runs only if the distribution centers succeeded; the same batchSize applies here.
			customerManager.createCustomers(numberOfCustomers, batchSize);
		} catch (CreateDataException e) {
			
			// Log the error
			logger.log(Level.ERROR, e.getMessage());
			logger.log( Level.ERROR, "Stack trace", e );
			
			// Set the status to 500
			response.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );

			sendClientErrorMessage(out, multipartResponse, e.getMessage());

			throw new ServletException("Failed to create the customers", e);

		}
		
		endTime = System.currentTimeMillis();
		customerCreateTime = endTime - startTime;
		
		// Next set of reports
		multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>");
		
		out.println("Creating the distribution centers.</p>");

		out.println("<p>Successfully created the distribution centers, in " + distributionCenterCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfCustomers +  " customers.</p>");

		// The customer count shown is the requested number, not a count returned by the manager.
		out.println("<p>Successfully created " + numberOfCustomers + " customers, in " + customerCreateTime + "ms!</p>");

		out.println("</body></html>");

		multipartResponse.endResponse();
		
		// And next
		
		// => products
		
		//  Set up and send the initial out stream as html
        multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>" );
		
		out.println("Creating the distribution centers.</p>");

		out.println("<p>Successfully created the distribution centers, in " + distributionCenterCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfCustomers +  " customers.</p>");

		out.println("<p>Successfully created " + numberOfCustomers + " customers, in " + customerCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfProducts +  " products.</p>");

		out.println("</body></html>");

        multipartResponse.endResponse();

        // Do the creates
        startTime = System.currentTimeMillis();

		try {
			// Runs only after customers succeeded; its failure handling matches the two steps
			// above.
			productManager.createProducts(numberOfProducts, batchSize);
		} catch (CreateDataException e) {
			
			// Log the error
			logger.log(Level.ERROR, e.getMessage());
			logger.log( Level.ERROR, "Stack trace", e );
			
			// Set the status to 500
			response.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );

			sendClientErrorMessage(out, multipartResponse, e.getMessage());

			throw new ServletException("Failed to create the products", e);

		}
		
		endTime = System.currentTimeMillis();
		productCreateTime = endTime - startTime;
		
		// Next set of reports
		multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>" );
		
		out.println("Creating the distribution centers.</p>");

		out.println("<p>Successfully created the distribution centers, in " + distributionCenterCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfCustomers +  " customers.</p>");

		out.println("<p>Successfully created " + numberOfCustomers + " customers, in " + customerCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfProducts +  " products.</p>");

		out.println("<p>Successfully created " + numberOfProducts + " products, in " + productCreateTime + "ms!</p>");

		out.println("</body></html>");

		multipartResponse.endResponse();
		
		// And next
		
		// => order purge timer
		
		//  Set up and send the initial out stream as html
        multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>" );
		
		out.println("Creating the distribution centers.</p>");

		out.println("<p>Successfully created the distribution centers, in " + distributionCenterCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfCustomers +  " customers.</p>");

		out.println("<p>Successfully created " + numberOfCustomers + " customers, in " + customerCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfProducts +  " products.</p>");

		out.println("<p>Successfully created " + numberOfProducts + " products, in " + productCreateTime + "ms!</p>");

		// The progress text is chosen by the same flag that later picks the timer call, so the
		// message and the action always agree.
		if (createOrderPurgeTimer) {

			out.println("<p>Creating the Order Purge Timer.</p>");

		}
		else {

			out.println("<p>Deleting the Order Purge Timer, if it exists.</p>");

		}

		out.println("</body></html>");

        multipartResponse.endResponse();

		// Unlike the other steps, this call has no CreateDataException handler and no timing, so
		// the final report shows no duration for it.
		if (createOrderPurgeTimer) {
			orderManager.createOrderPurgeTimer();
		}
		else {
			orderManager.deleteOrderPurgeTimer();
		}

        // Last reports
		multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>" );
		
		out.println("Creating the distribution centers.</p>");

		out.println("<p>Successfully created the distribution centers, in " + distributionCenterCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfCustomers +  " customers.</p>");

		out.println("<p>Successfully created " + numberOfCustomers + " customers, in " + customerCreateTime + "ms!</p>");

		out.println("<p>Creating " + numberOfProducts +  " products.</p>");

		out.println("<p>Successfully created " + numberOfProducts + " products, in " + productCreateTime + "ms!</p>");

		if (createOrderPurgeTimer) {

			out.println("<p>Creating the Order Purge Timer.</p>");

			// The success line for the timer is written only after the timer call has returned.
			out.println("<p>Successfully created the Order Purge Timer!");

		}
		else {

			out.println("<p>Deleting the Order Purge Timer, if it exists.</p>");

			out.println("<p>Successfully deleted the Order Purge Timer!");

		}

		out.println("</body></html>");

		multipartResponse.endResponse();

        // finish writes the closing boundary of the multipart stream; no part may be started after
        // it.
        multipartResponse.finish();

	}
	
    /**
     * Writes one last part holding the failure message and then finishes the multipart stream, so
     * callers must not write further parts afterwards; the message is inserted into the page as
     * raw text.
     */
    private void sendClientErrorMessage(ServletOutputStream out, MultipartResponse multipartResponse, String message) throws IOException {

    	// Send the message and exit
		multipartResponse.startResponse("text/html");
		out.println("<html><head><title>");
		out.println("Creating Data!" + "</title></head>");
		out.println("<body><p>" );

		out.println(message);
		
		out.println("</p><p>Check the log file for more details.</p>");
		
		out.println("</body></html>");
		
        multipartResponse.endResponse();

        multipartResponse.finish();
        
	}

}
