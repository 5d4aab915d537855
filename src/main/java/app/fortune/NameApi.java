/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, with each method mapped to one
 * JSP path relative to the base URL given to the Retrofit builder. Each method returns a Call, and
 * the caller must execute or enqueue it to send the request. Nine endpoints pass their arguments
 * as query-string parameters on a GET, and saveName alone sends a URL-encoded form body on a POST.
 */
package app.fortune;

import java.util.List;

import app.response.CouponResponse;
import app.response.LoginResponse;
import app.response.PriceResponse;
import app.response.PurchaseVerifyResponse;
import app.response.RecommendedNameResponse;
import app.response.SaveNameResponse;
import app.response.SavedNameResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NameApi {
    /**
     * Sends the five Saju values and the two preferences as query parameters named exactly as
     * annotated, and the reply is converted into a LoginResponse.
     */
    @GET("LogIn.jsp")
    Call<LoginResponse> login(
            @Query("Id") String id,
            @Query("hangul") String hangul,
            @Query("hanja") String hanja,
            @Query("Saju0") String Saju0,
            @Query("Saju1") String Saju1,
            @Query("Saju2") String Saju2,
            @Query("Saju3") String Saju3,
            @Query("Saju4") String Saju4,
            @Query("PreferSex") String PreferSex,
            @Query("PreferSibling") String PreferSibling
    );

    /**
     * Takes the same profile parameters as login, plus paid and free counts and a device
     * identifier. The counts are strings, so the caller formats them, and the body is converted
     * into a list of RecommendedNameResponse items.
     */
    @GET("RecNames.jsp")
    Call<List<RecommendedNameResponse>> getRecommendedNames(
            @Query("Id") String id,
            @Query("hangul") String hangul,
            @Query("hanja") String hanja,
            @Query("Saju0") String Saju0,
            @Query("Saju1") String Saju1,
            @Query("Saju2") String Saju2,
            @Query("Saju3") String Saju3,
            @Query("Saju4") String Saju4,
            @Query("PreferSex") String PreferSex,
            @Query("PaidNameCount") String PaidNameCount,
            @Query("FreeCount") String FreeCount,
            @Query("DeviceID") String DeviceID,
            @Query("PreferSibling") String PreferSibling
    );

    /**
     * The platform string picks which price set the server returns.
     */
    @GET("price.jsp")
    Call<PriceResponse> getPrices(
            @Query("platform") String platform
    );

    @GET("coupon.jsp")
    Call<CouponResponse> redeemCoupon(
            @Query("couponNumber") String couponNumber,
            @Query("couponType") String couponType
    );

    /**
     * Takes the same single platform parameter as getPrices, but reads the version endpoint.
     */
    @GET("version.jsp")
    Call<VersionResponse> getVersion(
            @Query("platform") String platform
    );

    @GET("VerifyProPurchaseHistory.jsp")
    Call<PurchaseVerifyResponse> verifyPurchase(
            @Query("purchaseToken") String purchaseToken
    );

    /**
     * Call<Void> discards any body, so the caller only learns whether the request succeeded or
     * failed.
     */
    @GET("SaveProPurchaseHistory.jsp")
    Call<Void> savePurchaseHistory(
            @Query("orderId") String orderId,
            @Query("purchaseToken") String purchaseToken,
            @Query("purchaseDate") String purchaseDate,
            @Query("dueDate") String dueDate,
            @Query("purchaseItem") String purchaseItem,
            @Query("purchaseStatus") String purchaseStatus
    );

    @GET("GetSavedNameForUser.jsp")
    Call<SavedNameResponse> getSavedName(
            @Query("email") String email
    );

    @FormUrlEncoded
    @POST("SaveNameForUser.jsp")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Call<SaveNameResponse> saveName(
            @Field("email") String email,
            @Field("nameId") String nameId,
            @Field("isRec") String isRec,
            @Field("surnameHangul") String surnameHangul,
            @Field("firstHangul") String firstHangul,
            @Field("secondHangul") String secondHangul,
            @Field("surnameHanja") String surnameHanja,
            @Field("firstHanja") String firstHanja,
            @Field("secondHanja") String secondHanja,
            @Field("sex") String sex,
            @Field("year") String year,
            @Field("month") String month,
            @Field("day") String day,
            @Field("hour") String hour,
            @Field("minute") String minute,
            @Field("province") String province,
            @Field("isFavorite") String isFavorite
    );

}
