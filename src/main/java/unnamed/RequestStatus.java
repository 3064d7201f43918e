/*
 * Holds two mutable public codes; both start at 0, the success value, until something sets them.
 */
package unnamed;

/**
 * Outcome of one restful request: the server's result code (0 success, -2 empty answer) and the
 * parse error code (0 none, -1 reflection failure, -2 malformed JSON).
 */
public class RequestStatus {
    public int resultCode;
    public int parseErrorCode;
}
