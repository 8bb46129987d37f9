/*
 * Wraps one double in an object, so the value p can be shared and changed through a reference.
 */
package Trust.TermServer;

public class Value {
	double p;
	public Value( double p ) { this.p=p; }
}
