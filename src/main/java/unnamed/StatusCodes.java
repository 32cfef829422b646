package unnamed;

/**
 * Shared status code constants.
 */
public final class StatusCodes {

	public static final Integer STATUS_402 = new Integer(402);
	public static final Integer STATUS_403 = new Integer(403);
	public static final Integer STATUS_404 = new Integer(404);
	public static final Integer STATUS_406 = new Integer(406);
	public static final Integer STATUS_408 = new Integer(408);
}
