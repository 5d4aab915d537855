package app.response;

/** Reply of coupon.jsp: what the coupon grants. */
public class CouponResponse {

    private String code;

    /** 1Y, 2M, 6M or ALL for a self-naming coupon, 1N, 3N, 5N or 7N for a recommendation coupon, else INVALID. */
    public String getCode() {
        return code;
    }
}
