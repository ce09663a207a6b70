package connection;

/**
 * The context that owns the connection handlers.
 */
public class Connection {
}
