package services.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jboss.logmanager.Level;
import org.jboss.logmanager.Logger;

import services.ejb.OrderInquiry;
import services.ejb.OrderManager;
import services.entities.Order;
import services.entities.OrderLine;
import services.exceptions.OrderEntryProcessFailedException;

/**
 * Builds an order from the parallel productid and quantity fields, creates it, and links to that
 * customer's order history.
 */
public class NewOrderServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The logger for the class.
	 */
	private static Logger logger = Logger.getLogger( NewOrderServlet.class.toString() );

	@EJB( lookup = "java:app/OrderManagerEJB/OrderManagerBean!services.ejb.OrderManager")
	private OrderManager orderManager = null;
	
	
    /**
     * Constructor
     */
    public NewOrderServlet() {
        super();
    }

	public void init(ServletConfig config)
		throws ServletException
	{
		super.init(config);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/html");
		
		PrintWriter out = response.getWriter(); 
		
		// Initialize the session and the component variables.
        HttpSession session = request.getSession();
		// The inquiry bean exists here only if OrderInquiryServlet already stored it in this
		// session. null means there is nothing to reset.
		OrderInquiry orderInquiry = (OrderInquiry)session.getAttribute("sfsbOrderInquiry");

        if (orderInquiry != null) {
        	
        	// Reset the instance variables, for the next string of inquiries
        	orderInquiry.reset();
        }

		try {
						
			// Get the customer Id				
			long customerId = Long.parseLong(request.getParameter("customerid"));
			
			// Want to keep the product and quantities in a list so we can do a create
			String[] products = request.getParameterValues("productid");
			String[] quantities = request.getParameterValues("quantity");		
			
			int numberOfProducts = 0, numberOfQuantities = 0;
			
			// The filling simply replicates the POST construction.
			// You will get empty lines.  Remove those and recognize those with an empty quantity.
			for (int i=0; i<products.length; i++)
			{
			  // Stop counting at the first empty entry.
			  if (products[i].equals ("")) {
				// Entries after the first blank are ignored even if filled, e.g. ["5", "", "9"]
				// counts 1. An empty array leaves the count at 0.
				numberOfProducts = i;
				break;
			  }
			  // Get the number of lines. 
			  if (i == products.length - 1) {
				// No blank reached the last entry, so all entries count, e.g. ["5", "7", "9"]
				// counts 3.
				numberOfProducts = products.length;
			  }

			}
			// Quantities are counted by the same rule as products.
			for (int i=0; i<quantities.length; i++)
			{
			  // Stop counting at the first empty entry.
			  if (quantities[i].equals (""))
			  {
				numberOfQuantities = i;
				break;
			  }
			  if (i == quantities.length - 1) {
				numberOfQuantities = quantities.length;
			  }
			}
		
			// Number of fields don't match
			if (numberOfProducts != numberOfQuantities)
			{
				// Counts differ, e.g. products ["5", "7"] with quantities ["1", ""] give 2 and 1.
				// The finally block still closes the page.
				out.println("<html><head><title>");
				out.println("Error filling in Order Form");
				out.println("</title></head>");
				out.println("<body>");
				out.println("<p>");
				out.println("Hey, fill out the form correctly!<br>");
				out.println("Number of products entered: ");
				out.println(Integer.toString(numberOfProducts));
				out.println("</br><br>Number of Quantities entered: ");
				out.println(Integer.toString(numberOfQuantities));
				out.println("</br>");
				out.println("</p>");
				return;
			}
			
			// Only the first numberOfProducts entries are used. By the counting above, none of
			// them is blank. A non-numeric product or quantity here throws NumberFormatException
			// into the catch below.
			List<OrderLine> orderLines = this.populateLines(numberOfProducts, products, quantities);
			
			out.println("<html><head><title>"); 
			out.println("Created a New Order");
			out.println("</title></head>");
			out.println("<body>");
			out.println("<h1>"); 
			out.println("New Order");
		    out.println("</h1>");		

			// The page header is already written, so a failure here leaves a partial page before
			// the exception.
			Order newOrder = orderManager.createOrder(customerId, orderLines);
		
			out.println( "<p>" );
			out.print( "This is your order id: " );
			out.print(newOrder.getOrderId());
			out.println( "</p>" );
			
			out.println( "<p>" );
			out.print( "The total amount of your order is: $" );
			out.print(newOrder.getTotalOrderAmount());
			out.println( "</p>" );
			
			out.println( "<p>" );
			StringBuffer link = new StringBuffer(80);
			link.append("<a href=/Order/OrderInquiry?customerId="); 
			link.append(Long.toString(newOrder.getCustomerId()));
			link.append(">Take me to my order history.</a>"); 
			out.println(link.toString());
	
		} catch (NumberFormatException e) {

			// Log the error
			logger.log(Level.ERROR, "Error Processing the incoming CustomerId: " + request.getParameter("customerid") );
			logger.log( Level.ERROR, "Stack trace", e );
			
			// Set the status to 400
			response.setStatus( HttpServletResponse.SC_BAD_REQUEST );
			
			throw new ServletException(e);
		} catch (OrderEntryProcessFailedException e) {

			// Log the error
			logger.log(Level.ERROR, "Creating the order failed.  Transaction has been rolled back.");
			logger.log( Level.ERROR, "Stack trace", e );
			
			// Set the status to 500
			response.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );

			throw new ServletException(e);
		} finally {
			// Runs after the early return and after exceptions too, so the page end is always
			// written and the writer closed.
			out.println("</body></html>");
			out.close();
		}
	} 

	/**
	 * numberOfLines must not exceed the length of either array. A line is added only when both its
	 * product and its quantity are non-blank.
	 */
	private List<OrderLine> populateLines (int numberOfLines, String[] products, String[] quantities)
	{
		List<OrderLine> orderLines = new ArrayList<OrderLine>();
		
		for (int i=0; i<numberOfLines; i++) //iterate through all fields
		{
		  // If it is not blank, make a line out of it, else don't. :)
		  if (products[i].compareTo ("") != 0)
		  {
			OrderLine orderLine = new OrderLine();
			orderLine.setProductId(Integer.parseInt(products[i]));
			
    		if (quantities[i].compareTo ("") != 0) {
				orderLine.setQuantity(Integer.parseInt(quantities[i]));
				orderLines.add(orderLine);
    		}
		  }
		} //populates lines
		
		return orderLines;

	}

}
