/*
 * Generates num ratings, all drawn from one Gaussian with a fixed mean and deviation;
 * setParameters accepts both only within [0, 1] and otherwise keeps the old values, and generate
 * returns null for negative num.
 */
package Trust.User;

import java.util.Vector;

public class RGStable extends RatingGenerator {
	double mean = 0;
	double deviation = 1;
	
	public RGStable( double mean, double deviation) {
		this.mean = mean;
		this.deviation = deviation;
	}
	
	public boolean setParameters( double mean, double deviation) {
		if( mean < 0 || mean > 1) {
			return false;
		}
		if( deviation < 0 || deviation > 1) {
			return false;
		}
		this.mean = mean;
		this.deviation = deviation;
		return true;
	}
	
	public Vector generate( int num) {
		if( num < 0) {
			return null;
		}
		Vector ratings = new Vector();
		
		for( int count = 0; count < num; count++) {
			ratings.addElement( nextRating( mean, deviation));
		}
		return ratings;
	}
}
