package com.talridex.aeshared;

/**
 * Class that implements a biquad filter
 */
public class BiquadFilter
{  
	
    /**
     * Coefficients of H(z) = (b0 + b1 z^-1 + b2 z^-2) / (1 + a1 z^-1 + a2 z^-2). a0 is normalised
     * to 1, which magnitudeAt relies on. Every setter overwrites all five coefficients.
     */
    double a1, a2, b0, b1, b2;
    double history1, history2, history3;

    BiquadFilter() 
    {
        // The reset coefficients form a pass-through: b0 = 1, everything else 0.
        resetCoefficients();
        resetState();
    }
    
    /**
     * Returns the squared magnitude of the response at the given normalized frequency.
     */
    protected float magnitudeAt(float freq) 
    {
        // freq is clamped at 0.5 (Nyquist), and sn2 = 4 sin^2(pi f). At f = 0, sn2 is 0 and the
        // result is ((b0+b1+b2)/(1+a1+a2))^2, the squared DC gain. For the reset coefficients it
        // is 1 at every f.
        double sn    = Math.sin (Math.min (freq, 0.5f) * Math.PI) * 2.0;
        double sn2   = sn*sn;
        // Squared magnitude: take the square root for linear gain, or 10*log10 for dB.
        return (float) ((square (b0 + b1 + b2) + (b0*b2*sn2 - (b1*(b0 + b2) + b0*4.0*b2))*sn2) /
                        (square (a1 + 1.0 + a2) + (a2*sn2 - (a1*(1.0 + a2) + a2*4.0))*sn2));
    }

    protected void resetCoefficients() 
    {
        a1 = 0.0;
        a2 = 0.0;
        b0 = 1.0;
        b1 = 0.0;
        b2 = 0.0;
    }
    
    protected void resetState() 
    {
        history1 = 0.0;
        history2 = 0.0;
        history3 = 0.0;
    }

    /**
     * Sets parameters for a filter with the given level, shape and normalized frequency.
     *
     * @param lowFreq               the normalized frequency (range is between 0.0 and .5)
     * @param level                 the level in dB at the stated frequency
     * @param q                     what is the shape of the filter - also called Q
     * @param passbandGain          what is the gain in dB in the passband
     * @param invert                not used
     */
    void setFilterWithSlope(float lowFreq, float level, float q, float passbandGain, boolean invert)
    {
        double stopband_gain;
        // A level of exactly 0 dB would make stopband_gain 1. gDiff (gs2 - g2) and gs2 - 1.0 would
        // then be zero divisors, so a gain a hair above 1 (about 1.0000115) is used instead.
        if (Math.abs(level) < 0.0001f)
        	stopband_gain = Math.pow(10.0, 5e-06);
        else
        	stopband_gain = Math.pow(10.0, level * 0.05);
        
        // lowFreq and q must be positive, since bw = freq / q and tan2 divides in d and e. The
        // upper cap of 0.95 pi keeps tan(freq / 2) finite.
        double freq = Math.min(lowFreq * 2.0 * Math.PI, Math.PI * 0.95f);
        // g is the gain at the band edges: half the level in dB. 12 dB gives stopband_gain of
        // about 3.98 and g of about 1.995.
        double g = Math.sqrt(stopband_gain * 1.0);
        double passband_gain = Math.pow(10.0, passbandGain * 0.05);
        double bw = freq / q;
        // freq2 solves x^2 + bw x - freq^2 = 0, so freq is the geometric mean of the edges freq2
        // and freq2 + bw.
        double freq2 = Math.sqrt(4.0 * freq * freq + bw * bw) * 0.5 - bw * 0.5;
        double g2 = g * g;
        double gs2 = stopband_gain * stopband_gain;
        double gDiff = gs2 - g2;
        double bwG = Math.sqrt((g2 - 1.0) / gDiff) * bw;
        double bwGs = stopband_gain * bwG;
        double w0diff = Math.PI * Math.PI - freq * freq;
        double gb = Math.sqrt((square(w0diff) * 1.0 + bwGs * bwGs * Math.PI * Math.PI)
                / (square(w0diff) + bwG * bwG * Math.PI * Math.PI));
        double gbRatio = Math.sqrt((gs2 - gb * gb) / (gs2 - 1.0));
        double halfFreq = freq * 0.5;
        double beta = gbRatio * square(Math.tan(halfFreq));
        double tan2 = square(Math.tan(halfFreq));
        double tan2b = square(Math.tan(freq2 * 0.5));
        double beta1 = beta * 1.0;
        double c1 = square(gb * tan2 - beta1);
        double c2 = square(gb * tan2b - beta1);
        double c3 = square(tan2 - beta);
        double c4 = square(tan2b - beta);
        double gs2g2 = g2 * stopband_gain * stopband_gain;
        double d = (c4 * gs2g2 - c2 * gs2) / (tan2b * gDiff) - (gs2g2 * c3 - g2 * c1) / (tan2 * gDiff);
        // If d, or the radicand of e, comes out negative, Math.sqrt yields NaN and every
        // coefficient becomes NaN.
        double sqrtD = Math.sqrt(d);
        double e = Math.sqrt((c1 + d * tan2 - c3 * gs2) / (gs2 * tan2));
        double onePlusBeta = beta + 1.0;
        // Dividing by a0 = 1 + beta + e normalises a0 to 1.
        double den = 1.0 / (onePlusBeta + e);
        b0 = den * passband_gain * (gb + beta1 + sqrtD);
        b1 = den * (passband_gain * -2.0 * (gb - beta1));
        b2 = (gb - sqrtD + beta1) * passband_gain * den;
        a1 = (1.0 - beta) * -2.0 * den;
        a2 = den * (onePlusBeta - e);
    }
    
    
    /**
     * Sets parameters for a low-pass filter with the given levels and corner-frequency.
     *
     * @param f                     the normalized frequency for the Low pass
     *                               (range is between 0.0 and .5)
     * @param q                     Shape of the filter, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setLowPass (float f, float q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	// dB to linear is 10^(dB / 20): 0 dB gives 1, and 6 dB gives about 2. invert only flips
    	// the sign, i.e. the polarity.
    	double passbandGainLinear = Math.pow(10, passbandGain*0.05);
    	if (invert)
    		passbandGainLinear *= -1.0;
    	
        // Angle clamped to [0, 0.95 pi]. f = 0.25 gives pi / 2, where cos is 0.
        double theta = Math.max(Math.min(f * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta; 
        
        // The two beta forms agree at low angles but differ higher up. At theta = pi / 2 and q =
        // 0.707, halfAngle gives 1.0 and the other form gives 0.707. q must be positive: q = 0
        // makes beta infinite and a2 NaN.
        if (halfAngle)
            beta = Math.sin(theta * 0.5) / q;
         else 
            beta = Math.sin(theta) / (q * 2.0);

        double temp = 1.0/(beta + 1.0);

        // With these coefficients, (b0+b1+b2)/(1+a1+a2) equals passbandGainLinear, so the DC gain
        // is the passband gain.
        double scaled = passbandGainLinear * temp * (1.0 - cos);
        b0 = 0.5 * scaled;
        b1 = scaled;
        b2 = b0;

        a1 = cos * -2.0 * temp;
        a2 = temp * (1.0 - beta);
    }

    /**
     * Sets parameters for a high-pass filter with the given levels and corner-frequency.
     *
     * @param f                     the normalized frequency for the high pass
     *                               (range is between 0.0 and .5)
     * @param q                     Shape of the filter, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setHighPass (float f, float q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passbandGainLinear = Math.pow(10, passbandGain*0.05);
    	if (invert)
    		passbandGainLinear *= -1.0;
    	
        double theta = Math.max(Math.min(f * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta;
          
        if (halfAngle)
            beta = Math.sin(theta * 0.5) / q;
        else 
            beta = Math.sin(theta) / (q * 2.0);

        double temp = 1.0 / (beta + 1.0);

        // At z = -1, (b0-b1+b2)/(1-a1+a2) equals passbandGainLinear, so the gain at Nyquist is the
        // passband gain.
        double onePlusCos = cos + 1.0;
        b0 = temp * passbandGainLinear * onePlusCos * 0.5;
        b1 = -passbandGainLinear * onePlusCos * temp;
        b2 = b0;

        a1 = cos * -2.0 * temp;
        a2 = temp * (1.0 - beta);
    }

    /**
     * Sets parameters for a single-pole filter of order 1.
     *
     * @param freq                  the normalized frequency
     *                               (range is between 0.0 and .5)
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     */
    void setOnePoleLowPass(float freq, float passbandGain, boolean invert)
    {
        double theta   = Math.atan (freq * Math.PI);
        double u = Math.exp (-theta);
        
        double passbandGainLinear = Math.pow(10, passbandGain*0.05);
        if (invert)
        	passbandGainLinear *= -1.0;
        
        b0 = passbandGainLinear* (1.0 - u * u);
        b1 = 0.0;
        b2 = 0.0;
        a1 = -u * u;
        a2 = 0.0;
    }
    
    /**
     * Sets parameters for a low-shelf biquad filter with given parameters.
     *
     * @param freqd                 corner frequency (range is between 0.0 and .5)
     * @param G                     shelf gain in dB
     * @param Q                     Shape of the shelf, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setLowShelf (float freqd, float G, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passbandGain_db = Math.pow(10.0, passbandGain*0.05);
    	if (invert)
    		passbandGain_db *= -1.0;
    	
        // A = 10^(G / 40) is the square root of the shelf's linear gain: G = 12 dB gives A of
        // about 2.
        double A = Math.pow(10.0, G / 40.0);
        double theta = Math.max (Math.min (freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        // beta * (alpha term) forms 2 sqrt(A) alpha. temp below is 1/a0, normalising a0 to 1.
        double beta = (Math.sqrt(A) * 2.0);
        
        double dbeta = beta * (halfAngle ? 
                (Math.sin(theta * 0.5) / Q) 
                : 
                (Math.sin(theta) / (Q * 2.0)));
        
        double aplus1 = (A + 1.0);
        double aminus1 = (A - 1.0);
        double aminus1Cos = aminus1 * cos;
        double denPart = aplus1 + aminus1Cos;
      
        double temp = 1.0 / (denPart + dbeta);
        double gain = passbandGain_db * temp;
        double numPart = aplus1 - aminus1Cos;
        b0 = gain * ((numPart + dbeta) * A);
        
        double aplus1Cos = aplus1 * cos;
        b1 = 2.0 * A * (aminus1 - aplus1Cos) * gain;
     
        b2 = gain * (A * (numPart - dbeta));

        a1 = temp * ((aminus1 + aplus1Cos) * -2.0);
        
        a2 = temp * (denPart - dbeta);
    }

    /**
     * Sets parameters for a high-shelf biquad filter with given parameters.
     *
     * @param freqd                 corner frequency (range is between 0.0 and .5)
     * @param G                     shelf gain in dB
     * @param Q                     Shape of the shelf, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setHighShelf (float freqd, float G, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passbandGain_db = Math.pow(10.0, passbandGain*0.05);
    	if (invert)
    		passbandGain_db *= -1.0;
    	
        double A = Math.pow(10.0, G / 40.0);
        double theta = Math.max (Math.min (freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = (Math.sqrt(A) * 2.0);
        
        double dbeta = beta * (halfAngle ? 
                (Math.sin(theta * 0.5) / Q) 
                : 
                (Math.sin(theta) / (Q * 2.0)));
        
        double aplus1 = (A + 1.0);
        double aminus1 = (A - 1.0);
        double aminus1Cos = aminus1 * cos;
        double denPart = aplus1 - aminus1Cos;
      
        double temp = 1.0 / (denPart + dbeta);
        double gain = passbandGain_db * temp;
        double numPart = aplus1 + aminus1Cos;
        b0 = (numPart + dbeta) * A * gain;
        
        double aplus1Cos = aplus1 * cos;
        b1 = -2.0 * A * (aminus1 + aplus1Cos) * gain;
     
        b2 = gain * (A * (numPart - dbeta));

        a1 = temp * ((aminus1 - aplus1Cos) * 2.0);
        
        a2 = temp * (denPart - dbeta);
    }

    /**
     * Sets parameters for a high shelf built from a high-pass section added to the input.
     *
     * @param freqd                 corner frequency (range is between 0.0 and .5)
     * @param G                     shelf gain in dB
     * @param Q                     Shape of the shelf, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setHighShelfFromHighPass (float freqd, float G, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passband_gain = Math.pow( 10, passbandGain*0.05);
    	if (invert)
    		passband_gain *= -1.0;

        // Unlike setHighShelf, G is converted at full strength, 10^(G / 20). The result is H =
        // passband * (1 + (shelfGain - 1) * HP). The high pass is 0 at DC and 1 at Nyquist, so G =
        // 6 gives a gain of 1 at DC and about 1.995 at Nyquist.
        double shelfGain = Math.pow(10.0, G*0.05);
        double theta = Math.max (Math.min(freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = halfAngle ? (Math.sin(theta * 0.5) / Q) : (Math.sin(theta) / (Q * 2.0));

        double onePlusBeta = beta + 1.0;
        double gain = 1.0 / onePlusBeta;
        double gain2 = passband_gain * gain;
        double gainMinus1 = shelfGain - 1.0;
        double onePlusCos = cos + 1.0;
        double shelf = gainMinus1 * onePlusCos * 0.5;

        b0 = (shelf + onePlusBeta) * gain2;
        double cos2 = cos * -2.0;
        b1 = (-gainMinus1 * onePlusCos + cos2) * gain2;
        double oneMinusBeta = 1.0 - beta;
        b2 = gain2 * (shelf + oneMinusBeta);

        a1 = cos2 * gain;
        a2 = gain * oneMinusBeta;
    }

    /**
     * Sets parameters for a low shelf built from a low-pass section added to the input.
     *
     * @param freqd                 corner frequency (range is between 0.0 and .5)
     * @param G                     shelf gain in dB
     * @param Q                     Shape of the shelf, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setLowShelfFromLowPass (float freqd, float G, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passband_gain = Math.pow( 10, passbandGain*0.05);
    	if (invert)
    		passband_gain *= -1.0;

        // Same construction with a low pass: H = passband * (1 + (shelfGain - 1) * LP). The full
        // shelf gain applies at DC and a gain of 1 at Nyquist.
        double shelfGain = Math.pow(10.0, G*0.05);
        double theta = Math.max (Math.min(freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = halfAngle ? (Math.sin(theta * 0.5) / Q) : (Math.sin(theta) / (Q * 2.0));

        double onePlusBeta = beta + 1.0;
        double gain = 1.0 / onePlusBeta;
        double gain2 = passband_gain * gain;
        double lowPart = (shelfGain - 1.0) * (1.0 - cos);
        double shelf = 0.5 * lowPart;

        b0 = (onePlusBeta + shelf) * gain2;
        double cos2 = cos * -2.0;
        b1 = (lowPart + cos2) * gain2;
        double oneMinusBeta = 1.0 - beta;
        b2 = gain2 * (shelf + oneMinusBeta);

        a1 = cos2 * gain;
        a2 = gain * oneMinusBeta;
    }

    /**
     * Sets parameters for a peaking equalizer with given parameters.
     *
     * @param freqd                 frequency to boost or cut in normalized range
     *                               (range is between 0.0 and .5). Center of the boost/cut
     * @param G                     How much to boost or cut in dB
     * @param Q                     Shape of the boost or cut, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setPeakingEq (float freqd, float G, float Q, float passbandGain, boolean invert,  boolean halfAngle)
    {
    	double passband_gain = Math.pow( 10, passbandGain*0.05);
    	if (invert)
    		passband_gain *= -1.0;
    	
        // A = 10^(G / 40). The gain at the centre is (beta A) / (beta / A) = A^2 = 10^(G / 20). G
        // = 6 gives A of about 1.41 and a peak of about 2.0. gain = A / (A + beta) normalises a0
        // to 1.
        double A = Math.pow(10.0, G / 40.0);
        double theta = Math.max (Math.min(freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = (halfAngle ? (Math.sin(theta * 0.5) / Q) : (Math.sin(theta) / (Q * 2.0)));
        
        double gain = A / (A + beta);
        double gain2 = passband_gain * gain;
        double dbetaA = beta * A;
        
        b0 = gain2 * (dbetaA + 1.0);
        
        double cos2 = cos * -2.0;
        b1 = gain2 * cos2;
        
        b2 = gain2 * (1.0 - dbetaA);

        a1 = cos2 * gain;
        a2 = gain * (1.0 - beta / A);
    }

    /**
     * Sets parameters for a peaking equalizer built from a band-pass section added to the input.
     *
     * @param freqd                 center frequency in normalized range (range is between 0.0 and .5)
     * @param G                     How much to boost or cut in dB
     * @param Q                     Shape of the boost or cut, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setPeakingFromBandPass (float freqd, float G, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passband_gain = Math.pow( 10, passbandGain*0.05);
    	if (invert)
    		passband_gain *= -1.0;

        // H = passband * (1 + (peakGain - 1) * BP), where the band pass is 1 at the centre and 0
        // at DC and Nyquist. G = 6 therefore gives about 2.0 at freqd and 1 far from it.
        double peakGain = Math.pow(10.0, G*0.05);
        double theta = Math.max (Math.min(freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = halfAngle ? (Math.sin(theta * 0.5) / Q) : (Math.sin(theta) / (Q * 2.0));

        double onePlusBeta = beta + 1.0;
        double gain = 1.0 / onePlusBeta;
        double gain2 = passband_gain * gain;
        double gainMinus1 = peakGain - 1.0;

        b0 = gain2 * (gainMinus1 * beta + onePlusBeta);
        double cos2 = cos * -2.0;
        b1 = gain2 * cos2;
        double oneMinusBeta = 1.0 - beta;
        b2 = gain2 * (gainMinus1 * -beta + oneMinusBeta);

        a1 = cos2 * gain;
        a2 = gain * oneMinusBeta;
    }

    /**
     * Sets parameters for a band pass filter.
     *
     * @param freqd                 center frequency in normalized range
     *                              (range is between 0.0 and .5)
     * @param Q                     Shape of the band, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setBandPass (float freqd, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passband_gain = Math.pow( 10, passbandGain*0.05);
    	if (invert)
    		passband_gain *= -1.0;
    	
        double theta = Math.max (Math.min (freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = halfAngle ? (Math.sin(theta * 0.5) / Q) : (Math.sin(theta) / (Q * 2.0));
       
        double gain = 1.0 / (beta + 1.0);
        
        // b0 + b1 + b2 = 0 and b0 - b1 + b2 = 0, so the gain is zero at both DC and Nyquist.
        b0 = gain * passband_gain * beta;
        
        b1 = 0.0;
        
        b2 = -passband_gain * beta * gain;

        a1 = cos * -2.0 * gain;
        
        a2 = gain * (1.0 - beta);
    }

    /**
     * Sets parameters for an all pass filter: the magnitude is the passband gain at every
     * frequency, only the phase turns around freqd.
     *
     * @param freqd                 center frequency in normalized range
     *                              (range is between 0.0 and .5)
     * @param Q                     Shape of the phase turn, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setAllPass (float freqd, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passband_gain = Math.pow( 10, passbandGain*0.05);
    	if (invert)
    		passband_gain *= -1.0;

        double theta = Math.max (Math.min (freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = halfAngle ? (Math.sin(theta * 0.5) / Q) : (Math.sin(theta) / (Q * 2.0));

        double gain = 1.0 / (beta + 1.0);

        // The numerator is the denominator reversed, so both have the same magnitude.
        a1 = cos * -2.0 * gain;

        a2 = gain * (1.0 - beta);

        b0 = a2 * passband_gain;

        b1 = a1 * passband_gain;

        b2 = passband_gain;
    }

    /**
     * Sets parameters for a notch filter.
     *
     * @param freqd                 center frequency in normalized range
     *                              (range is between 0.0 and .5)
     * @param Q                     Shape of the notch, also called Q
     * @param passbandGain          What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     * @param halfAngle          whether to use 0.5 angle or use 2 as denominator
     */
    void setNotch (float freqd, float Q, float passbandGain, boolean invert, boolean halfAngle)
    {
    	double passband_gain = Math.pow( 10, passbandGain*0.05);
    	if (invert)
    		passband_gain *= -1.0;

        double theta = Math.max (Math.min (freqd * 2.0 * Math.PI, Math.PI * 0.95f), 0.0);
        double cos = Math.cos(theta);
        double beta = halfAngle ? (Math.sin(theta * 0.5) / Q) : (Math.sin(theta) / (Q * 2.0));

        double gain = 1.0 / (beta + 1.0);

        // The numerator (1, -2 cos, 1) puts zeros on the unit circle at theta, so the gain is 0 at
        // freqd. At DC the gain is passband_gain.
        b0 = gain * passband_gain;

        b1 = passband_gain * -2.0 * cos * gain;

        b2 = b0;

        a1 = cos * -2.0 * gain;

        a2 = gain * (1.0 - beta);
    }

    /**
     * Sets parameters for a single-pole filter of order 1.
     *
     * @param freq                  the normalized frequency
     *                               (range is between 0.0 and .5)
     * @param gain                  What is the gain in dB in the passband
     * @param invert                Whether to invert the filter or not
     */
    void setOnePoleHighPass (float freq, float gain, boolean invert)
    {
    	double passband_gain = Math.pow( 10, gain*0.05);
    	
        double theta = Math.atan (freq * Math.PI);
        double u = Math.exp (-2.0 * theta);

        b0 = passband_gain * (1.0 + u) * 0.5;
        b0 = invert ? -1.0*b0 : b0;
        b1 = -b0;
        b2 = 0.0;
        a1 = -u;
        a2 = 0.0;
    }

    /**
     * Sets parameters for a a very simple high pass filter
     *
     * @param f                     the normalized frequency for the high pass
     *                               (range is between 0.0 and .5)
     * @param q                     Shape of the filter, also called Q
     */	
    void setHighPassSimple(float f, float q)
    {
    	// 0 dB passband, no inversion, full-angle beta.
    	setHighPass(f, q, 0.0f, false, false);
    }
    
    
    double square(double x) { return x * x; }

	 
}
