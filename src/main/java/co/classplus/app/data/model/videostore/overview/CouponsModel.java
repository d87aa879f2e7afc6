/*
 * Wraps one Coupon, a code and a display label, in an outer object; the wrapper's coupon and both
 * strings may be null.
 */
package co.classplus.app.data.model.videostore.overview;

public class CouponsModel {
    private Coupon coupon;

    public CouponsModel() {
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public static class Coupon {
        private String code;
        private String label;

        public Coupon() {
        }

        public String getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }
}
