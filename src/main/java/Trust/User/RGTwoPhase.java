/*
 * Produces a two-phase rating sequence: indices below turning draw from the first mean and
 * deviation, and all later ones from the second. setParameters rejects means or deviations outside
 * [0, 1] and negative turning, leaving the stored values unchanged on rejection.
 */
package Trust.User;

import java.util.Vector;

public class RGTwoPhase extends RatingGenerator {
	double mean1 = 0;
	double deviation1 = 1;
	double mean2 = 0;
	double deviation2 = 1;
	int turning;
	
	public RGTwoPhase( double mean1, double deviation1,
			           double mean2, double deviation2,
			           int turning) {
		this.mean1 = mean1;
		this.deviation1 = deviation1;
		this.mean2 = mean2;
		this.deviation2 = deviation2;
		this.turning = turning;
	}
	
	public boolean setParameters( double mean1, double deviation1,
			                      double mean2, double deviation2, int turning) {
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
		this.mean1 = mean1;
		this.deviation1 = deviation1;
		this.mean2 = mean2;
		this.deviation2 = deviation2;
		this.turning = turning;
		return true;
	}
	
	public Vector generate( int num) {
		if( num < 0 || turning < 0) {
			return null;
		}
		
		Vector ratings = new Vector();
		
		for( int count = 0; count < num; count++) {
			// With turning 20 and num 30, ratings 0 to 19 use phase one and 20 to 29 use phase
			// two; a turning of 0 makes every rating phase two.
			if( count < turning) {
				ratings.addElement( nextRating( mean1, deviation1));
			} else {
				ratings.addElement( nextRating( mean2, deviation2));
			}
		}
		return ratings;
	}
}
