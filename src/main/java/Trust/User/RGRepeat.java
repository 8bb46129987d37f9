/*
 * Produces a rating sequence that cycles every period entries: the first turning entries of each
 * cycle come from the first Gaussian, and the rest from the second. setParameters rejects means or
 * deviations outside [0, 1] and negative turning, and also requires period greater than turning;
 * generate returns null when num is negative or that order does not hold.
 */
package Trust.User;

import java.util.Vector;

public class RGRepeat extends RatingGenerator { 
	double mean1 = 0;
	double deviation1 = 1;
	double mean2 = 0;
	double deviation2 = 1; 
	int turning;
	int period;
	
	public RGRepeat( double mean1, double deviation1, double mean2,
					 double deviation2, int turning, int period) {
		this.mean1 = mean1;
		this.deviation1 = deviation1;
		this.mean2 = mean2;
		this.deviation2 = deviation2;
		this.turning = turning;
		this.period = period;
	}
	
	public boolean setParameters( double mean1, double deviation1,
			                      double mean2, double deviation2,
			                      int turning, int period) {
		if( mean1 < 0 || mean1 > 1) {
			return false;
		}
		if( deviation1 < 0 || deviation1 > 1) {
			return false;
		}
		if( mean2 < 0 || mean2 > 1) {
			return false;
		}
		if( deviation2 < 0 || deviation2 > 1) {
			return false;
		}
		if( turning < 0) {
			return false;
		}
		if( period <= turning) {
			return false;
		}
		this.mean1 = mean1;
		this.deviation1 = deviation1;
		this.mean2 = mean2;
		this.deviation2 = deviation2;
		this.turning = turning;
		this.period = period;
		return true;
	}
	
	public Vector generate( int num) {
		if( num < 0 || turning < 0 || period < 0 || turning >= period) {
			return null;
		}
		
		Vector ratings = new Vector();
		
		// each period starts with the first phase up to the turning point
		for( int count = 0; count < num; count++) {
			// With turning 15 and period 20, counts 0 to 14 use phase one, 15 to 19 use phase two,
			// and count 20 wraps back to 0.
			if( (count % period) < turning) {
				ratings.addElement( nextRating( mean1, deviation1));
			} else {
				ratings.addElement( nextRating( mean2, deviation2));
			}
		}
		return ratings;
	}
}
