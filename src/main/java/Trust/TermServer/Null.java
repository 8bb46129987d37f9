/*
 * Serializable marker for an absent evidence attribute value.
 */
package Trust.TermServer;

public class Null implements java.io.Serializable{

}
