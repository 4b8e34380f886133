/*
 * Picks which of a set of detectors best matches some input, given as a stream, a whole byte array
 * or an array slice. Each detect variant wraps its input in a DetectionInput.Accumulator and
 * passes it to detectAccumulated. That method resets the accumulator before each detector and
 * skips results below minimumMatch. It keeps the strongest match so far and stops once a match
 * reaches optimalMatch. Strengths are compared by enum ordinal, so a later MatchStrength constant
 * counts as stronger. Instances never change: each with method returns this when the value is
 * unchanged, and otherwise a new instance sharing the same detectors array.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Detects data formats using a set of {@link Detector}s.
 */
public class MediaTypeDetector
{
    /*
    /**********************************************************************
    /* Configuration
    /**********************************************************************
     */

    /**
     * 特征的识别方式
     */
    public final Detector[] detectors;

    /**
     * 最佳的方式
     */
    public final MatchStrength optimalMatch;

    /**
     * 最小的方式
     */
    public final MatchStrength minimumMatch;

    /**
     * Size of the buffer allocated for stream input; the byte-array variants do not use it.
     */
    public final int maxLookahead;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    public MediaTypeDetector(Detector... detectors)
    {
        // Defaults: stop at SOLID_MATCH, accept WEAK_MATCH or stronger, and look ahead
        // DEFAULT_MAX_LOOKAHEAD (64) bytes.
        this(detectors, MatchStrength.SOLID_MATCH, MatchStrength.WEAK_MATCH, DEFAULT_MAX_LOOKAHEAD);
    }

    public MediaTypeDetector(Collection<Detector> detectors)
    {
        // Copies the collection into an array of exactly its size, keeping iteration order, which
        // sets detector priority on ties.
        this(detectors.toArray(new Detector[detectors.size()]));
    }

    /*
    /**********************************************************************
    /* Builder-ish factory methods
    /**********************************************************************
     */

    public MediaTypeDetector withOptimalMatch(MatchStrength optMatch)
    {
        // Compared by identity, so passing the current strength returns this same instance.
        if (optMatch == optimalMatch) {
            return this;
        }
        return new MediaTypeDetector(detectors, optMatch, minimumMatch, maxLookahead);
    }

    public MediaTypeDetector withMinimumMatch(MatchStrength minMatch)
    {
        if (minMatch == minimumMatch) {
            return this;
        }
        return new MediaTypeDetector(detectors, optimalMatch, minMatch, maxLookahead);
    }

    public MediaTypeDetector withLookahead(int lookaheadBytes)
    {
        if (lookaheadBytes == maxLookahead) {
            return this;
        }
        return new MediaTypeDetector(detectors, optimalMatch, minimumMatch, lookaheadBytes);
    }

    public MediaTypeDetector(Detector[] detectors, MatchStrength optMatch, MatchStrength minMatch, int maxInputLookahead)
    {
        this.detectors = detectors;
        optimalMatch = optMatch;
        minimumMatch = minMatch;
        maxLookahead = maxInputLookahead;
    }

    /*
    /**********************************************************************
    /* Public accessors
    /**********************************************************************
     */

    public DetectionResult detect(InputStream in) throws IOException
    {
        // A fresh buffer of maxLookahead bytes is allocated on every call, so instances can be
        // shared between calls.
        return detectAccumulated(new DetectionInput.Accumulator(in, new byte[maxLookahead]));
    }

    public DetectionResult detect(byte[] fullInputData) throws IOException
    {
        return detectAccumulated(new DetectionInput.Accumulator(fullInputData));
    }

    public DetectionResult detect(byte[] fullInputData, int offset, int len) throws IOException
    {
        return detectAccumulated(new DetectionInput.Accumulator(fullInputData, offset, len));
    }

    /*
    /********************************************************
    /* Standard methods
    /********************************************************
     */

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        final Detector[] detectorArray = this.detectors;
        int len = detectorArray.length;
        // An empty detector array gives "[]"; two detectors give their format names as "[first,
        // second]".
        if (len > 0) {
            sb.append(detectorArray[0].getFormatName());
            for (int i = 1; i < len; ++i) {
                sb.append(", ");
                sb.append(detectors[i].getFormatName());
            }
        }
        sb.append(']');
        return sb.toString();
    }

    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */

    private DetectionResult detectAccumulated(DetectionInput.Accumulator acc) throws IOException
    {
        Detector bestMatch = null;
        MatchStrength bestMatchStrength = null;

        for (Detector detector : detectors) {
            // Reset before each detector so that the reads of one detector do not shift the input
            // the next one sees.
            acc.reset();

            MatchStrength strength = detector.hasFormat(acc);
            // A null strength means the detector gave no verdict, so it is skipped like a weak
            // match.
            if (strength == null) {
                continue;
            }
            if (strength.ordinal() < minimumMatch.ordinal()) {
                continue;
            }
            // A strictly greater strength is required, so on a tie the earlier detector wins.
            // Example: if A and B both return WEAK_MATCH, A is kept. If B then returns SOLID_MATCH
            // under the default settings, B replaces A and the loop stops without asking later
            // detectors.
            if ((bestMatch == null) || (bestMatchStrength.ordinal() < strength.ordinal())) {
                bestMatch = detector;
                bestMatchStrength = strength;
                // Stop as soon as the optimal strength is reached
                if (strength.ordinal() >= optimalMatch.ordinal()) {
                    break;
                }
            }
        }

        // If no detector reached minimumMatch, both the detector and the strength passed here are
        // null.
        return acc.result(bestMatch, bestMatchStrength);
    }

    // let's limit maximum amount we may need
    public final static int DEFAULT_MAX_LOOKAHEAD = 64;
}
