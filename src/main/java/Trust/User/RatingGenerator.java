/*
 * Base class holding one Random; subclasses call nextRating for Gaussian samples clamped to [0, 1]
 * and override generate, which returns null here.
 */
package Trust.User;

import java.util.Random;
import java.util.Vector;

public class RatingGenerator {
	Random rng = new Random();
	
	public Vector generate( int num) {
		return null;
	}

	protected Double nextRating( double mean, double deviation) {
		double rating = mean + deviation * rng.nextGaussian();
		
		// clamp the gaussian sample to [0, 1]
		if( rating <= 0.0) {
			rating = 0.0;
		} else if( rating >= 1.0) {
			rating = 1.0;
		}
		return new Double( rating);
	}
}
