/*
 * Shows a customer's order history as HTML, read through an OrderInquiry bean kept in the HTTP
 * session under sfsbOrderInquiry. The bean is looked up through JNDI on the first request of a
 * session and reused after that; the new-order servlet reads the same attribute and calls reset on
 * it before placing an order. Each order is printed with its shipping address and lines. A
 * next-page link appears when the number of orders shown equals the bean's pagination size.
 */
package services.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.naming.InitialContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jboss.logmanager.Level;
import org.jboss.logmanager.Logger;

import services.ejb.OrderInquiry;
import services.entities.Order;
import services.entities.OrderLine;

public class OrderInquiryServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The logger for the class.
	 */
	private static Logger logger = Logger.getLogger( OrderInquiryServlet.class.toString() );

    /**
     * Constructor
     */
    public OrderInquiryServlet() {
        super();
    }

	public void init(ServletConfig config)
		throws ServletException
	{
		super.init(config);
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/html");
		PrintWriter out = response.getWriter(); 
		
		// Initialize the session and the component variables.
        HttpSession session = request.getSession();
		// A null here means this session has no stored bean yet, so one is looked up below.
		OrderInquiry orderInquiry = (OrderInquiry)session.getAttribute("sfsbOrderInquiry");

		// Want to look up the stateful session bean?
		if (orderInquiry == null) {

            InitialContext context = null;
        	
            try {
                
                context = new InitialContext();
                
                //  Create the session bean we will use to inquire
                orderInquiry = (OrderInquiry)context.lookup("java:app/OrderManagerEJB/OrderInquiryBean!services.ejb.OrderInquiry");
	                        
                // Store the session bean in the session
                
                session.setAttribute("sfsbOrderInquiry", orderInquiry);
            }catch(Exception e) {
                
				// Log the error
				logger.log(Level.ERROR, "Error looking up the OrderInquiry session bean", e );
				
				// Set the status to 500
				response.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );

                // Any lookup failure gives status 500 and stores nothing in the session, so the
                // next request tries the lookup again.
                throw new ServletException(e);
                
            }
        
        }
        
        // A missing or non-numeric customerId throws inside this block and reaches the generic
        // catch, so it gets status 500, not 400.
        try {
			// Get the customer Id
			
			long customerId = Long.parseLong(request.getParameter("customerId"));
			
			List<Order> orders = orderInquiry.findOrdersByCustomer(customerId);
			
			out.println("<html><head><title>"); 
			out.println("Customers Order History");
			out.println("</title></head>");
			out.println("<body>");
			out.println("<h1>"); 
			out.println("Orders");
		    out.println("</h1>");

		    // Use the same pagination of the bean to display the same # of orders on the page
		    int pagination = orderInquiry.getPaginationForInquiries();
		    int orderCount = 0;
		    
		    for (Order order : orders) {
		    
				out.println( "<p>" );
				out.print( "Order Id: " );
				out.print(order.getOrderId());
				out.print(", Total Order Amount: " );
				out.print(order.getTotalOrderAmount());
				out.println( ", Date Purchased: " );
				out.println( order.getOrderDate() );
				out.println( "<p>" );
				out.println( "Shipped To: ");
				out.println(order.getShippingAddressLine1());
				out.println(" " + order.getShippingCity() + ",");
				out.println(" " + order.getShippingState() + " ");
				out.println(" " + order.getShippingZipCode() + " ");
				out.println( "<p>" );

				List<OrderLine> orderLines = order.getOrderLines();
				
				for (OrderLine orderLine : orderLines) {

					out.println("Line Number: ");
					out.println(orderLine.getOrderLinePK().getLineNumber());
					out.println(", Product: ");
					out.println(orderLine.getProductId());
					out.println(", Price: ");
					out.println(orderLine.getPrice());
					out.println(", Quantity: ");
					out.println(orderLine.getQuantity());
					out.println(", Extended Price: ");
					out.println(orderLine.getExtendedPrice());
					out.println("<br>");
						
				}
				
				out.println( "</p>" );
				
				orderCount++;
		    
		    }

		    // If the number displayed is the same as the pagination then present the next page option
		    if (orderCount == pagination) {

					out.println( "<p>" );
					// The link carries only the customerId and no page number, so the follow-up
					// request is served by the same session's OrderInquiry.
					out.print( "<a href=/Order/OrderInquiry?customerId=" );
					out.print(request.getParameter("customerId"));
					out.println( ">Next page...</a>" );
		    }
	
			out.println( "<p>" );
			out.print( "<a href=/Order>Enter more orders...</a>" );
			out.println( "</p>" );

		} catch (Exception e) {
			// Log the error
			logger.log(Level.ERROR, "Error in doGet of OrderInquiryServlet: ", e );
			logger.log( Level.ERROR, e.getStackTrace().toString() );
			
			// Set the status to 500
			response.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );

			throw new ServletException(e);
		} finally {
			// The closing tags sit in the finally block, so they are written after both a normal
			// page and a failure.
			out.println("</body></html>");
			out.close();
		}

	}  

}
