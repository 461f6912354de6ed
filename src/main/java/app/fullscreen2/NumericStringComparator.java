package app.fullscreen2;

import app.fullscreen.RateInfo;

import java.util.Comparator;

/**
 * Orders RateInfo entries by qty read as a double, so "10" sorts after "9". A qty that is not
 * numeric makes parseDouble throw.
 */
public final class NumericStringComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        RateInfo rateInfo = (RateInfo) obj;
        RateInfo rateInfo2 = (RateInfo) obj2;
        return Double.compare(Double.parseDouble(rateInfo.qty), Double.parseDouble(rateInfo2.qty));
    }
}
