package app.fullscreen2;

import app.fullscreen.RateInfo;

import java.util.Comparator;

/**
 * Orders RateInfo entries by label read as a double, so "10" sorts after "9". A label that is not
 * numeric makes parseDouble throw.
 */
public final class NumericStringComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        RateInfo rateInfo = (RateInfo) obj;
        RateInfo rateInfo2 = (RateInfo) obj2;
        return Double.compare(Double.parseDouble(rateInfo.label), Double.parseDouble(rateInfo2.label));
    }
}
