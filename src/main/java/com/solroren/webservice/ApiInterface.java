package com.solroren.webservice;

import com.solroren.Chat.model.DeleteMessageResponse;
import com.solroren.Chat.model.UploadResponse;
import com.solroren.GlobalSearch.model.GlobalSearch;
import com.solroren.Home.Company.model.CompanyAdminAllData;
import com.solroren.Home.Company.model.CompanyReport;
import com.solroren.Home.Company.model.CompanyReviewHistory;
import com.solroren.Home.Company.model.DetailsCompanyProfile;
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean;
import com.solroren.Home.Company.model.SingleAwardCompanyPostDetails;
import com.solroren.Home.Explore.model.Explore;
import com.solroren.Home.Explore.model.ExploreVideo;
import com.solroren.Home.News.model.ReportNews;
import com.solroren.Home.Top10.model.DetailTopRecyclersResponse;
import com.solroren.Home.Top10.model.TopRecyclersResponse;
import com.solroren.Home.Tutorials.TutorialResponse;
import com.solroren.Market.Models.FavoriteProductsResponse;
import com.solroren.Market.Models.KeywordSuggestionsResponse;
import com.solroren.Market.Models.MarketResponse;
import com.solroren.Market.Models.ProductDetailResponse;
import com.solroren.Market.Models.SimilarProductsResponse;
import com.solroren.MarketQasim.MarkeetItemListingResult;
import com.solroren.MarketQasim.MarkeetResult;
import com.solroren.landingMarket.model.CategoryProduct;
import com.solroren.landingMarket.model.FeaturedProduct;
import com.solroren.landingMarket.model.MarketProduct;
import com.solroren.model.AdModel;
import com.solroren.model.Attachment;
import com.solroren.model.BlockedUser;
import com.solroren.model.Comment;
import com.solroren.model.CommentNews;
import com.solroren.model.Commodity;
import com.solroren.model.CommodityDetail;
import com.solroren.model.CommodityPrice;
import com.solroren.model.Contact;
import com.solroren.model.CountLive;
import com.solroren.model.CountryApi;
import com.solroren.model.CreateCompany;
import com.solroren.model.DeletePost;
import com.solroren.model.DoLike;
import com.solroren.model.EditProfileResponse;
import com.solroren.model.EmailVerify;
import com.solroren.model.EventInterest;
import com.solroren.model.Example;
import com.solroren.model.Exchange;
import com.solroren.model.Favourite;
import com.solroren.model.Feed;
import com.solroren.model.FollowingViewList;
import com.solroren.model.ForgotPassword;
import com.solroren.model.FriendData;
import com.solroren.model.Heart;
import com.solroren.model.InviteFollowing;
import com.solroren.model.IsriApiResponse;
import com.solroren.model.LikeComment;
import com.solroren.model.LikeViewBean;
import com.solroren.model.LikedData;
import com.solroren.model.LiveView;
import com.solroren.model.LocationTag;
import com.solroren.model.LogOut;
import com.solroren.model.LoginResponse;
import com.solroren.model.Markers;
import com.solroren.model.MemberShip;
import com.solroren.model.NewsData;
import com.solroren.model.NotificationSetting;
import com.solroren.model.NotificationTest;
import com.solroren.model.Post;
import com.solroren.model.Product;
import com.solroren.model.Report;
import com.solroren.model.ReportMarket;
import com.solroren.model.Reported;
import com.solroren.model.RequestAdmin;
import com.solroren.model.ReviewResponse;
import com.solroren.model.Search;
import com.solroren.model.Seen;
import com.solroren.model.SendNotification;
import com.solroren.model.SendRequest;
import com.solroren.model.Streamer;
import com.solroren.model.UserFollow;
import com.solroren.model.UserFriendProfile;
import com.solroren.model.UserLive;
import com.solroren.model.UserProfile;
import com.solroren.model.VerifiedMember;
import com.solroren.model.ViewerVideoBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app's REST endpoints, for Retrofit (see {@link ApiClient#getClient(String)}).
 * Each path is the method's name, relative to the base URL that the caller gives. Plain values
 * go as form fields (POST) or as query parameters (GET, for the get and list methods); files go
 * as multipart parts.
 */
public interface ApiInterface {
    // Accounts: log-in, sign-up, verification, own profile and settings.

    @FormUrlEncoded
    @POST("doLogin")
    Observable<LoginResponse> doLogin(@Field("email") String email,
                                      @Field("password") String password);

    @FormUrlEncoded
    @POST("doSignUpRegister")
    Observable<LoginResponse> doSignUpRegister(@Field("email") String email,
                                               @Field("password") String password,
                                               @Field("first_name") String firstName,
                                               @Field("last_name") String lastName,
                                               @Field("profile_pic") String profilePic,
                                               @Field("latitude") String latitude,
                                               @Field("longitude") String longitude,
                                               @Field("company") String company,
                                               @Field("company_id") String companyId,
                                               @Field("why_here") String whyHere,
                                               @Field("commodity") String commodity,
                                               @Field("api_key") String apiKey,
                                               @Field("device") String device,
                                               @Field("ip_address") String ipAddress,
                                               @Field("country_code") String countryCode,
                                               @Field("country") String country,
                                               @Field("mobile") String mobile,
                                               @Field("mobile_verify") boolean mobileVerify,
                                               @Field("email_verify") boolean emailVerify,
                                               @Field("designation") String designation);

    @FormUrlEncoded
    @POST("EmailPhoneAvailablityVerification")
    Observable<EmailVerify> EmailPhoneAvailablityVerification(@Field("email") String email,
                                                              @Field("mobile") String mobile,
                                                              @Field("country") String country);

    @FormUrlEncoded
    @POST("EmailCodeVerification")
    Observable<EmailVerify> EmailCodeVerification(@Field("email") String email,
                                                  @Field("user_id") String userId,
                                                  @Field("action") String action);

    @FormUrlEncoded
    @POST("accountVerified")
    Observable<EmailVerify> accountVerified(@Field("user_id") String userId,
                                            @Field("api_key") String apiKey,
                                            @Field("email") String email,
                                            @Field("code") String code);

    @FormUrlEncoded
    @POST("forgotPassword")
    Call<ForgotPassword> forgotPassword(@Field("email") String email,
                                        @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("editProfile")
    Call<EditProfileResponse> editProfile(@Field("user_id") String userId,
                                          @Field("api_key") String apiKey,
                                          @Field("country_code") String countryCode,
                                          @Field("mobile") String mobile,
                                          @Field("country") String country);

    /** The own profile's details, as EditProfileActivity saves them. */
    @FormUrlEncoded
    @POST("updateUserProfile")
    Call<EditProfileResponse> updateUserProfile(@Field("user_id") String userId,
                                                @Field("api_key") String apiKey,
                                                @Field("first_name") String firstName,
                                                @Field("last_name") String lastName,
                                                @Field("designation") String designation,
                                                @Field("bio") String bio,
                                                @Field("website") String website,
                                                @Field("profile_pic") String profilePic);

    @FormUrlEncoded
    @POST("userProfile")
    Observable<UserProfile> userProfile(@Field("user_id") String userId,
                                        @Field("page_load") String pageLoad,
                                        @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("userFriendProfile")
    Observable<UserFriendProfile> userFriendProfile(@Field("user_id") String userId,
                                                    @Field("friend_id") String friendId,
                                                    @Field("page_load") String pageLoad,
                                                    @Field("not_id") String notId,
                                                    @Field("user_view") String userView,
                                                    @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("logout")
    Observable<LogOut> logout(@Field("user_id") String userId,
                              @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("deleteAccount")
    Observable<Object> deleteAccount(@Field("user_id") String userId,
                                     @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("uploadBackgroundImageToServer")
    Call<Example> uploadBackgroundImageToServer(@Field("user_id") String userId,
                                                @Field("image") String image,
                                                @Field("api_key") String apiKey);

    @Multipart
    @POST("uploadVideoToServerNew")
    Call<Post> uploadVideoToServerNew(@Part("user_id") RequestBody userId,
                                      @Part MultipartBody.Part file);

    @GET("memberContactsList")
    Observable<Contact> memberContactsList(@Query("api_key") String apiKey,
                                           @Query("user_id") String userId,
                                           @Query("page_load") String pageLoad,
                                           @Query("search_text") String searchText,
                                           @Query("order_by") String orderBy);

    @FormUrlEncoded
    @POST("search")
    Observable<Search> search(@Field("user_id") String userId,
                              @Field("query_text") String queryText,
                              @Field("api_key") String apiKey);

    @GET("getAllLocationTags")
    Observable<LocationTag> getAllLocationTags(@Query("user_id") String userId,
                                               @Query("api_key") String apiKey);

    @GET("getUserNotificationSettings")
    Observable<NotificationSetting> getUserNotificationSettings(@Query("user_id") String userId,
                                                                @Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("setUserNotificationSettings")
    Observable<NotificationSetting> setUserNotificationSettings(@Field("user_id") String userId,
                                                                @Field("api_key") String apiKey,
                                                                @Field("receive_chat_email") int receiveChatEmail,
                                                                @Field("receive_promo_solroren") int receivePromo,
                                                                @Field("receive_businesscard_request") int receiveBusinesscardRequest,
                                                                @Field("receive_mobilenumber_request") int receiveMobilenumberRequest,
                                                                @Field("receive_company_review") int receiveCompanyReview);

    // Profiles: follow, block, report, contacts, reviews of a person.

    @GET("blockedList")
    Observable<BlockedUser> blockedList(@Query("user_id") String userId,
                                        @Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("userFollowers")
    Call<UserFollow> userFollowers(@Field("user_id") String userId,
                                   @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("doFollow")
    Observable<DoLike> doFollow(@Field("user_id") String userId,
                                @Field("api_key") String apiKey,
                                @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("unFollowUser")
    Observable<DoLike> unFollowUser(@Field("user_id") String userId,
                                    @Field("api_key") String apiKey,
                                    @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("doBlockProfile")
    Observable<DoLike> doBlockProfile(@Field("user_id") String userId,
                                      @Field("api_key") String apiKey,
                                      @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("doReportProfile")
    Observable<DoLike> doReportProfile(@Field("user_id") String userId,
                                       @Field("api_key") String apiKey,
                                       @Field("friend_id") String friendId,
                                       @Field("report_text") String reportText,
                                       @Field("type") String type);

    @FormUrlEncoded
    @POST("likeProfile")
    Call<DoLike> likeProfile(@Field("user_id") String userId,
                             @Field("friend_id") String friendId,
                             @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("addToContacts")
    Call<DoLike> addToContacts(@Field("user_id") String userId,
                               @Field("friend_id") String friendId,
                               @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("acceptFollow")
    Call<DoLike> acceptFollow(@Field("user_id") String userId,
                              @Field("api_key") String apiKey,
                              @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("rejectFollow")
    Call<DoLike> rejectFollow(@Field("user_id") String userId,
                              @Field("api_key") String apiKey,
                              @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("sendRequest")
    Call<SendRequest> sendRequest(@Field("user_id") String userId,
                                  @Field("api_key") String apiKey,
                                  @Field("friend_id") String friendId,
                                  @Field("send_type") String sendType);

    @FormUrlEncoded
    @POST("acceptRequest")
    Call<SendRequest> acceptRequest(@Field("user_id") String userId,
                                    @Field("api_key") String apiKey,
                                    @Field("friend_id") String friendId,
                                    @Field("send_type") String sendType);

    @FormUrlEncoded
    @POST("declineRequest")
    Call<SendRequest> declineRequest(@Field("user_id") String userId,
                                     @Field("api_key") String apiKey,
                                     @Field("friend_id") String friendId,
                                     @Field("send_type") String sendType);

    @FormUrlEncoded
    @POST("notificationTest")
    Call<NotificationTest> notificationTest(@Field("user_id") String userId,
                                            @Field("page_load") String pageLoad,
                                            @Field("api_key") String apiKey);

    @GET("getReviewsCompany")
    Observable<ReviewResponse> getReviewsCompany(@Query("user_id") String userId,
                                                 @Query("company_id") String companyId,
                                                 @Query("api_key") String apiKey);

    @GET("getReviewsProfile")
    Observable<ReviewResponse> getReviewsProfile(@Query("user_id") String userId,
                                                 @Query("profile_id") String profileId,
                                                 @Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("doLikeReviewCompany")
    Observable<LikeComment> doLikeReviewCompany(@Field("user_id") String userId,
                                                @Field("api_key") String apiKey,
                                                @Field("review_id") String reviewId);

    @FormUrlEncoded
    @POST("doLikeReviewProfile")
    Observable<LikeComment> doLikeReviewProfile(@Field("user_id") String userId,
                                                @Field("api_key") String apiKey,
                                                @Field("review_id") String reviewId);

    @FormUrlEncoded
    @POST("deleteReviewCompany")
    Call<InviteFollowing> deleteReviewCompany(@Field("user_id") String userId,
                                              @Field("company_id") String companyId,
                                              @Field("review_id") String reviewId,
                                              @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("deleteReviewProfile")
    Call<InviteFollowing> deleteReviewProfile(@Field("user_id") String userId,
                                              @Field("review_id") String reviewId,
                                              @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("doPostReviewProfile")
    Call<Object> doPostReviewProfile(@Field("api_key") String apiKey,
                                     @Field("profile_id") String profileId,
                                     @Field("user_id") String userId,
                                     @Field("review_text") String reviewText,
                                     @Field("rating") String rating,
                                     @Field("multi_image") JSONObject multiImage);

    @FormUrlEncoded
    @POST("doEditReviewProfile")
    Call<LikeComment> doEditReviewProfile(@Field("user_id") String userId,
                                          @Field("api_key") String apiKey,
                                          @Field("review_id") String reviewId,
                                          @Field("review_text") String reviewText,
                                          @Field("rating") String rating,
                                          @Field("profile_id") String profileId,
                                          @Field("multi_image") JSONObject multiImage);

    // Feeds: posts, awards, stories and educational videos.

    @FormUrlEncoded
    @POST("insertLike")
    Call<LikedData> insertLike(@Field("user_id") String userId,
                               @Field("post_id") String postId,
                               @Field("posted_user_id") String postedUserId,
                               @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("insertFavourite")
    Call<Favourite> insertFavourite(@Field("user_id") String userId,
                                    @Field("post_id") String postId,
                                    @Field("posted_user_id") String postedUserId,
                                    @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("insertFavouriteCompanyMonth")
    Call<Favourite> insertFavouriteCompanyMonth(@Field("user_id") String userId,
                                                @Field("cm_id") String cmId,
                                                @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("insertFavouritePersonWeek")
    Call<Favourite> insertFavouritePersonWeek(@Field("user_id") String userId,
                                              @Field("pow_id") String powId,
                                              @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("insertLikeAwardCompany")
    Call<Example> insertLikeAwardCompany(@Field("user_id") String userId,
                                         @Field("cm_id") String cmId,
                                         @Field("like_status") String likeStatus,
                                         @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("insertLikeAwardPerson")
    Call<Example> insertLikeAwardPerson(@Field("user_id") String userId,
                                        @Field("pow_id") String powId,
                                        @Field("like_status") String likeStatus,
                                        @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("reportPost")
    Call<Report> reportPost(@Field("user_id") String userId,
                            @Field("post_id") String postId,
                            @Field("posted_user_id") String postedUserId,
                            @Field("report_text") String reportText,
                            @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("undoReportPost")
    Call<Report> undoReportPost(@Field("report_id") String reportId,
                                @Field("api_key") String apiKey,
                                @Field("user_id") String userId,
                                @Field("post_id") String postId,
                                @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("deletePost")
    Call<DeletePost> deletePost(@Field("user_id") String userId,
                                @Field("post_id") String postId,
                                @Field("album_id") String albumId,
                                @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("companyFeedApi")
    Observable<Feed> companyFeedApi(@Field("user_id") String userId,
                                    @Field("api_key") String apiKey,
                                    @Field("company_id") String companyId,
                                    @Field("page_load") String pageLoad);

    // The home feed: its pages, the landing strips, writing and editing a post, a post's
    // details, comments and likes.

    @FormUrlEncoded
    @POST("allFeedsApi")
    Observable<Feed> allFeedsApi(@Field("user_id") String userId,
                                 @Field("api_key") String apiKey,
                                 @Field("page_load") String pageLoad);

    /** A new post (postId "") or an edit of one; files: "images[]" pictures, "video" and "video_thumbnail". */
    @Multipart
    @POST("postStatus")
    Call<Post> postStatus(@Part("user_id") RequestBody userId,
                          @Part("api_key") RequestBody apiKey,
                          @Part("post_id") RequestBody postId,
                          @Part("status") RequestBody status,
                          @Part("friend_id") RequestBody friendId,
                          @Part("tag_ids") RequestBody tagIds,
                          @Part("company_ids") RequestBody companyIds,
                          @Part("event_id") RequestBody eventId,
                          @Part List<MultipartBody.Part> files);

    @GET("postDetails")
    Observable<SingleAwardCompanyPostDetails> postDetails(@Query("user_id") String userId,
                                                          @Query("post_id") String postId,
                                                          @Query("posted_user_id") String postedUserId,
                                                          @Query("api_key") String apiKey);

    /** A new comment (commentId "") or an edit of one; answers the post's comments. */
    @FormUrlEncoded
    @POST("postComment")
    Call<Comment> postComment(@Field("user_id") String userId,
                              @Field("api_key") String apiKey,
                              @Field("post_id") String postId,
                              @Field("comment_id") String commentId,
                              @Field("comment_text") String commentText);

    @FormUrlEncoded
    @POST("deleteComment")
    Call<Example> deleteComment(@Field("user_id") String userId,
                                @Field("comment_id") String commentId,
                                @Field("api_key") String apiKey);

    @GET("postLikes")
    Call<LikeViewBean> postLikes(@Query("user_id") String userId,
                                 @Query("post_id") String postId,
                                 @Query("api_key") String apiKey);

    @GET("profileLikes")
    Call<LikeViewBean> profileLikes(@Query("user_id") String userId,
                                    @Query("friend_id") String friendId,
                                    @Query("api_key") String apiKey);

    @GET("getSpecificMedia")
    Observable<Feed.FeedItem> getSpecificMedia(@Query("user_id") String userId,
                                               @Query("api_key") String apiKey,
                                               @Query("type") String type);

    @FormUrlEncoded
    @POST("eventInterest")
    Observable<EventInterest> eventInterest(@Field("user_id") String userId,
                                            @Field("event_id") String eventId,
                                            @Field("interest") int interest,
                                            @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("sendViewTheVideo")
    Call<Seen> sendViewTheVideo(@Field("user_id") String userId,
                                @Field("api_key") String apiKey,
                                @Field("video_id") String videoId,
                                @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("loadVideoViewerDetails")
    Call<ViewerVideoBean> loadVideoViewerDetails(@Field("user_id") String userId,
                                                 @Field("post_id") String postId,
                                                 @Field("posted_user_id") String postedUserId,
                                                 @Field("api_key") String apiKey);

    @GET("msVideoViewersList")
    Call<ViewerVideoBean> msVideoViewersList(@Query("user_id") String userId,
                                             @Query("api_key") String apiKey,
                                             @Query("post_id") String postId,
                                             @Query("edu_id") String eduId,
                                             @Query("story_id") String storyId);

    @FormUrlEncoded
    @POST("awardPersonPostDetails")
    Observable<SingleAwardCompanyPostDetails> awardPersonPostDetails(@Field("user_id") String userId,
                                                                     @Field("pow_id") String powId,
                                                                     @Field("api_key") String apiKey,
                                                                     @Field("not_id") String notId);

    @GET("getCompanyOfMonthDetails")
    Observable<SingleAwardCompanyPostDetails> getCompanyOfMonthDetails(@Query("user_id") String userId,
                                                                       @Query("api_key") String apiKey,
                                                                       @Query("company_id") String companyId);

    @GET("getDetailEducationVideo")
    Observable<SingleAwardCompanyPostDetails> getDetailEducationVideo(@Query("edu_id") String eduId,
                                                                      @Query("not_id") String notId,
                                                                      @Query("user_id") String userId,
                                                                      @Query("api_key") String apiKey);

    @GET("getInsideStory")
    Observable<SingleAwardCompanyPostDetails> getInsideStory(@Query("story_id") String storyId,
                                                             @Query("not_id") String notId,
                                                             @Query("user_id") String userId,
                                                             @Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("postCommentAwardPerson")
    Call<Comment> postCommentAwardPerson(@Field("user_id") String userId,
                                         @Field("api_key") String apiKey,
                                         @Field("pow_id") String powId,
                                         @Field("edit_id") String editId,
                                         @Field("comment") String comment);

    @FormUrlEncoded
    @POST("postCommentForCompanyOfMonth")
    Call<Comment> postCommentForCompanyOfMonth(@Field("user_id") String userId,
                                               @Field("api_key") String apiKey,
                                               @Field("company_id") String companyId,
                                               @Field("edit_id") String editId,
                                               @Field("comment") String comment);

    @FormUrlEncoded
    @POST("msPostEduComment")
    Call<Comment> msPostEduComment(@Field("user_id") String userId,
                                   @Field("api_key") String apiKey,
                                   @Field("edu_id") String eduId,
                                   @Field("edit_id") String editId,
                                   @Field("comment") String comment,
                                   @Field("post_id") String postId,
                                   @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("msPostStoryComment")
    Call<Comment> msPostStoryComment(@Field("user_id") String userId,
                                     @Field("api_key") String apiKey,
                                     @Field("story_id") String storyId,
                                     @Field("edit_id") String editId,
                                     @Field("comment") String comment,
                                     @Field("post_id") String postId,
                                     @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("deleteCommentAwardPerson")
    Call<Example> deleteCommentAwardPerson(@Field("user_id") String userId,
                                           @Field("comment_id") String commentId,
                                           @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("deleteCommentCompanyOfTheMonth")
    Call<Example> deleteCommentCompanyOfTheMonth(@Field("api_key") String apiKey,
                                                 @Field("comment_id") String commentId);

    @FormUrlEncoded
    @POST("msDeleteEduComment")
    Call<Example> msDeleteEduComment(@Field("user_id") String userId,
                                     @Field("edu_id") String eduId,
                                     @Field("comment_id") String commentId,
                                     @Field("post_id") String postId,
                                     @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("msDeleteInsideComment")
    Call<Example> msDeleteInsideComment(@Field("user_id") String userId,
                                        @Field("story_id") String storyId,
                                        @Field("comment_id") String commentId,
                                        @Field("post_id") String postId,
                                        @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("likeCompanyOfMonth")
    Call<Example> likeCompanyOfMonth(@Field("user_id") String userId,
                                     @Field("company_id") String companyId,
                                     @Field("like_status") String likeStatus,
                                     @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("msEduDoLike")
    Call<Example> msEduDoLike(@Field("edu_id") String eduId,
                              @Field("like_status") String likeStatus,
                              @Field("post_id") String postId,
                              @Field("friend_id") String friendId,
                              @Field("user_id") String userId,
                              @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("msStoryDoLike")
    Call<Example> msStoryDoLike(@Field("story_id") String storyId,
                                @Field("like_status") String likeStatus,
                                @Field("post_id") String postId,
                                @Field("user_id") String userId,
                                @Field("friend_id") String friendId,
                                @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("loadLikeAwardPersonDetails")
    Call<LikeViewBean> loadLikeAwardPersonDetails(@Field("user_id") String userId,
                                                  @Field("pow_id") String powId,
                                                  @Field("api_key") String apiKey);

    @GET("getLikedUsersCompnayOfMonth")
    Call<LikeViewBean> getLikedUsersCompnayOfMonth(@Query("cm_id") String cmId,
                                                   @Query("api_key") String apiKey);

    @GET("getStoryLikes")
    Call<LikeViewBean> getStoryLikes(@Query("story_id") String storyId,
                                     @Query("post_id") String postId,
                                     @Query("user_id") String userId,
                                     @Query("api_key") String apiKey);

    @GET("getEducationalLikes")
    Call<LikeViewBean> getEducationalLikes(@Query("edu_id") String eduId,
                                           @Query("user_id") String userId,
                                           @Query("api_key") String apiKey,
                                           @Query("post_id") String postId);

    @FormUrlEncoded
    @POST("doLikeForCommentPOW")
    Observable<LikeComment> doLikeForCommentPOW(@Field("user_id") String userId,
                                                @Field("api_key") String apiKey,
                                                @Field("comment_id") String commentId,
                                                @Field("pow_id") String powId);

    @FormUrlEncoded
    @POST("doDisLikeForCommentPOW")
    Observable<LikeComment> doDisLikeForCommentPOW(@Field("user_id") String userId,
                                                   @Field("api_key") String apiKey,
                                                   @Field("comment_id") String commentId,
                                                   @Field("pow_id") String powId);

    @FormUrlEncoded
    @POST("doLikeForCompanyOfMonthComment")
    Observable<LikeComment> doLikeForCompanyOfMonthComment(@Field("user_id") String userId,
                                                           @Field("api_key") String apiKey,
                                                           @Field("comment_id") String commentId,
                                                           @Field("company_id") String companyId);

    @FormUrlEncoded
    @POST("doDisLikeForCompanyOfMonthComment")
    Observable<LikeComment> doDisLikeForCompanyOfMonthComment(@Field("user_id") String userId,
                                                              @Field("api_key") String apiKey,
                                                              @Field("comment_id") String commentId,
                                                              @Field("company_id") String companyId);

    @FormUrlEncoded
    @POST("doLikeForEduComment")
    Observable<LikeComment> doLikeForEduComment(@Field("edu_id") String eduId,
                                                @Field("user_id") String userId,
                                                @Field("api_key") String apiKey,
                                                @Field("comment_id") String commentId,
                                                @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("doDisLikeForEduComment")
    Observable<LikeComment> doDisLikeForEduComment(@Field("edu_id") String eduId,
                                                   @Field("user_id") String userId,
                                                   @Field("api_key") String apiKey,
                                                   @Field("comment_id") String commentId,
                                                   @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("doLikeForStoryComment")
    Observable<LikeComment> doLikeForStoryComment(@Field("story_id") String storyId,
                                                  @Field("user_id") String userId,
                                                  @Field("api_key") String apiKey,
                                                  @Field("comment_id") String commentId,
                                                  @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("doDisLikeForStoryComment")
    Observable<LikeComment> doDisLikeForStoryComment(@Field("story_id") String storyId,
                                                     @Field("user_id") String userId,
                                                     @Field("api_key") String apiKey,
                                                     @Field("comment_id") String commentId,
                                                     @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("doReportComment")
    Observable<DoLike> doReportComment(@Field("user_id") String userId,
                                       @Field("api_key") String apiKey,
                                       @Field("comment_id") String commentId,
                                       @Field("post_id") String postId,
                                       @Field("report_text") String reportText,
                                       @Field("type") String type);

    // Companies: create, admins, employees, company profile, reviews, products and lead ads.

    @FormUrlEncoded
    @POST("addUserCompany")
    Call<CreateCompany> addUserCompany(@Field("user_id") String userId,
                                       @Field("api_key") String apiKey,
                                       @Field("company_name") String name,
                                       @Field("address") String address,
                                       @Field("email") String email,
                                       @Field("phone_code") String phoneCode,
                                       @Field("phone") String phone,
                                       @Field("image1") String image1,
                                       @Field("image2") String image2,
                                       @Field("image3") String image3,
                                       @Field("image4") String image4,
                                       @Field("industry") String industry,
                                       @Field("company_size") String size,
                                       @Field("head_quarter") String headQuarter,
                                       @Field("logo") String logo,
                                       @Field("affiliation") String affiliation);

    @FormUrlEncoded
    @POST("createCompanyByAnonymous")
    Call<CreateCompany> createCompanyByAnonymous(@Field("api_key") String apiKey,
                                                 @Field("company_name") String name,
                                                 @Field("address") String address,
                                                 @Field("email") String email,
                                                 @Field("phone_code") String phoneCode,
                                                 @Field("phone") String phone,
                                                 @Field("image1") String image1,
                                                 @Field("image2") String image2,
                                                 @Field("image3") String image3,
                                                 @Field("image4") String image4,
                                                 @Field("industry") String industry,
                                                 @Field("company_size") String size,
                                                 @Field("head_quarter") String headQuarter,
                                                 @Field("logo") String logo,
                                                 @Field("affiliation") String affiliation);

    @Multipart
    @POST("addAdminListing")
    Call<CompanyAdminAllData> addAdminListing(@Part("user_id") RequestBody userId,
                                              @Part("company_id") RequestBody companyId,
                                              @Part("company_name") RequestBody companyName,
                                              @Part("company_about") RequestBody companyAbout,
                                              @Part("commodity_type") RequestBody commodityType,
                                              @Part("business_type") RequestBody businessType,
                                              @Part("affiliation") RequestBody affiliation,
                                              @Part MultipartBody.Part[] profileImages,
                                              @Part MultipartBody.Part[] commodityImages,
                                              @Part("address") RequestBody address,
                                              @Part("phone") RequestBody phone,
                                              @Part("country_code") RequestBody countryCode,
                                              @Part("email") RequestBody email,
                                              @Part("website") RequestBody website,
                                              @Part("open_day") RequestBody openDay,
                                              @Part("close_day") RequestBody closeDay,
                                              @Part("open_time") RequestBody openTime,
                                              @Part("close_time") RequestBody closeTime,
                                              @Part("employee_ids") RequestBody employeeIds,
                                              @Part("company_size") RequestBody companySize,
                                              @Part("company_industry") RequestBody companyIndustry,
                                              @Part("head_quarter") RequestBody headQuarter,
                                              @Part("api_key") RequestBody apiKey);

    @FormUrlEncoded
    @POST("addAdmin")
    Call<SendRequest> addAdmin(@Field("user_id") String userId,
                               @Field("company_id") String companyId,
                               @Field("type") String type,
                               @Field("api_key") String apiKey,
                               @Field("friend_id") String friendId);

    @FormUrlEncoded
    @POST("addEmployee")
    Call<SendRequest> addEmployee(@Field("user_id") String userId,
                                  @Field("company_id") String companyId,
                                  @Field("type") String type);

    @FormUrlEncoded
    @POST("makeAdmin")
    Observable<DoLike> makeAdmin(@Field("user_id") String userId,
                                 @Field("api_key") String apiKey,
                                 @Field("company_id") String companyId);

    @FormUrlEncoded
    @POST("requestMakeAdmin")
    Observable<RequestAdmin> requestMakeAdmin(@Field("user_id") String userId,
                                              @Field("api_key") String apiKey,
                                              @Field("company_id") String companyId,
                                              @Field("type") String type);

    @FormUrlEncoded
    @POST("profileCompany")
    Call<DetailsCompanyProfile> profileCompany(@Field("user_id") String userId,
                                               @Field("company_id") String companyId,
                                               @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("profileCompanyNew")
    Call<DetailsCompanyProfileAllBean> profileCompanyNew(@Field("user_id") String userId,
                                                         @Field("company_id") String companyId,
                                                         @Field("api_key") String apiKey,
                                                         @Field("not_id") String notId);

    @FormUrlEncoded
    @POST("profileCompanyNew2")
    Observable<DetailsCompanyProfileAllBean> profileCompanyNew2(@Field("user_id") String userId,
                                                                @Field("company_id") String companyId,
                                                                @Field("api_key") String apiKey,
                                                                @Field("not_id") String notId);

    @FormUrlEncoded
    @POST("doFollowCompany")
    Call<LikeComment> doFollowCompany(@Field("user_id") String userId,
                                      @Field("api_key") String apiKey,
                                      @Field("company_id") String companyId);

    /** The followers of a company (CompanyFollowersActivity). */
    @FormUrlEncoded
    @POST("companyFollowers")
    Call<UserFollow> companyFollowers(@Field("user_id") String userId,
                                      @Field("api_key") String apiKey,
                                      @Field("company_id") String companyId);

    @FormUrlEncoded
    @POST("reportAboutCompany")
    Observable<DoLike> reportAboutCompany(@Field("user_id") String userId,
                                          @Field("api_key") String apiKey,
                                          @Field("company_id") String companyId,
                                          @Field("report_text") String reportText,
                                          @Field("type") String type);

    @FormUrlEncoded
    @POST("undoReport")
    Observable<DoLike> undoReport(@Field("user_id") String userId,
                                  @Field("api_key") String apiKey,
                                  @Field("company_id") String companyId,
                                  @Field("type") String type);

    @FormUrlEncoded
    @POST("deleteReportCompany")
    Call<CompanyReport> deleteReportCompany(@Field("reported_by") String reportedBy,
                                            @Field("company_id") String companyId,
                                            @Field("type") String type);

    @FormUrlEncoded
    @POST("deleteCompanyPhoto")
    Call<DoLike> deleteCompanyPhoto(@Field("user_id") String userId,
                                    @Field("company_id") String companyId,
                                    @Field("api_key") String apiKey,
                                    @Field("url") String url);

    @GET("getReviewHistory")
    Call<CompanyReviewHistory> getReviewHistory(@Query("api_key") String apiKey,
                                                @Query("company_id") String companyId,
                                                @Query("user_id") String userId);

    @FormUrlEncoded
    @POST("doPostReview")
    Call<Object> doPostReview(@Field("api_key") String apiKey,
                              @Field("company_id") String companyId,
                              @Field("user_id") String userId,
                              @Field("review_text") String reviewText,
                              @Field("rating") String rating);

    @FormUrlEncoded
    @POST("doPostReview")
    Call<Object> doPostReview(@Field("api_key") String apiKey,
                              @Field("company_id") String companyId,
                              @Field("user_id") String userId,
                              @Field("review_text") String reviewText,
                              @Field("rating") String rating,
                              @Field("multi_image") JSONObject multiImage);

    @FormUrlEncoded
    @POST("doEditReviewCompany")
    Call<LikeComment> doEditReviewCompany(@Field("user_id") String userId,
                                          @Field("api_key") String apiKey,
                                          @Field("review_id") String reviewId,
                                          @Field("review_text") String reviewText,
                                          @Field("rating") String rating,
                                          @Field("company_id") String companyId,
                                          @Field("multi_image") JSONObject multiImage);

    @GET("getVerifiedAdminMemberShip")
    Observable<MemberShip> getVerifiedAdminMemberShip(@Query("user_id") String userId,
                                                      @Query("api_key") String apiKey);

    /** The logged user's verification state: isCompanyVerified, hasCompany, ... */
    @GET("getVerifiedMember")
    Observable<VerifiedMember> getVerifiedMember(@Query("user_id") String userId,
                                                 @Query("api_key") String apiKey);

    @Multipart
    @POST("addProduct")
    Call<InviteFollowing> addProduct(@Part("user_id") RequestBody userId,
                                     @Part("api_key") RequestBody apiKey,
                                     @Part("company_id") RequestBody companyId,
                                     @Part("description") RequestBody description,
                                     @Part("commodity_name") RequestBody commodityName,
                                     @Part("quantity") RequestBody quantity,
                                     @Part("packaging") RequestBody packaging,
                                     @Part("amount") RequestBody amount,
                                     @Part("origin") RequestBody origin,
                                     @Part("timestamp") RequestBody timestamp,
                                     @Part("device") RequestBody device,
                                     @Part("edit_post_id") RequestBody editPostId,
                                     @Part("multi_image") RequestBody multiImage,
                                     @Part MultipartBody.Part[] videos);

    @FormUrlEncoded
    @POST("companyTagging")
    Call<Markers> companyTagging(@Field("user_id") String userId,
                                 @Field("api_key") String apiKey,
                                 @Field("search") String search);

    @FormUrlEncoded
    @POST("addTopProduct")
    Call<InviteFollowing> addTopProduct(@Field("user_id") String userId,
                                        @Field("api_key") String apiKey,
                                        @Field("company_id") String companyId,
                                        @Field("product_ids") String productIds);

    @FormUrlEncoded
    @POST("productDetail")
    Call<Product> productDetail(@Field("user_id") String userId,
                                @Field("api_key") String apiKey,
                                @Field("company_id") String companyId,
                                @Field("product_id") String productId);

    @FormUrlEncoded
    @POST("deleteProduct")
    Call<InviteFollowing> deleteProduct(@Field("user_id") String userId,
                                        @Field("api_key") String apiKey,
                                        @Field("product_id") String productId);

    @FormUrlEncoded
    @POST("deleteProductPhotos")
    Call<DoLike> deleteProductPhotos(@Field("user_id") String userId,
                                     @Field("product_id") String productId,
                                     @Field("api_key") String apiKey,
                                     @Field("url") String url);

    @GET("getIsriProducts")
    Call<IsriApiResponse> getIsriProducts(@Query("user_id") String userId,
                                          @Query("api_key") String apiKey);

    @GET("getAd")
    Observable<AdModel> getAd(@Query("user_id") String userId,
                              @Query("api_key") String apiKey,
                              @Query("ad_id") String adId);

    @FormUrlEncoded
    @POST("leadsAds")
    Call<InviteFollowing> leadsAds(@Field("company_id") String companyId,
                                   @Field("company_name") String companyName,
                                   @Field("first_name") String firstName,
                                   @Field("last_name") String lastName,
                                   @Field("email") String email,
                                   @Field("phone_code") String phoneCode,
                                   @Field("phone_number") String phoneNumber,
                                   @Field("api_key") String apiKey,
                                   @Field("sponsor_email") String sponsorEmail,
                                   @Field("ad_id") String adId);

    // Market: products, listings and favourites.

    @GET("getAllMarketProduct")
    Observable<MarketProduct> getAllMarketProduct(@Query("user_id") String userId,
                                                  @Query("api_key") String apiKey);

    @GET("getAllSearchProduct")
    Observable<MarketProduct> getAllSearchProduct(@Query("user_id") String userId,
                                                  @Query("api_key") String apiKey,
                                                  @Query("search_text") String searchText,
                                                  @Query("page_load") String pageLoad);

    @GET("getCategoryProduct")
    Observable<CategoryProduct> getCategoryProduct(@Query("user_id") String userId,
                                                   @Query("api_key") String apiKey);

    @GET("getFeaturedProducts")
    Observable<FeaturedProduct> getFeaturedProducts(@Query("user_id") String userId,
                                                    @Query("api_key") String apiKey);

    @GET("getNewProduct")
    Observable<FeaturedProduct> getNewProduct(@Query("user_id") String userId,
                                              @Query("api_key") String apiKey);

    @GET("getGroupCategoryProducts")
    Observable<FeaturedProduct> getGroupCategoryProducts(@Query("user_id") String userId,
                                                         @Query("api_key") String apiKey,
                                                         @Query("category_name") String categoryName);

    @GET("getMarketMainListing")
    Observable<MarketResponse> getMarketMainListing(@Query("user_id") String userId,
                                                    @Query("api_key") String apiKey,
                                                    @Query("page_load") int pageLoad);

    @GET("getProductDetail")
    Observable<ProductDetailResponse> getProductDetail(@Query("user_id") String userId,
                                                       @Query("api_key") String apiKey,
                                                       @Query("product_id") String productId);

    @GET("getSimilarProducts")
    Observable<SimilarProductsResponse> getSimilarProducts(@Query("user_id") String userId,
                                                           @Query("api_key") String apiKey,
                                                           @Query("product_id") String productId);

    @GET("getFavoriteProducts")
    Observable<FavoriteProductsResponse> getFavoriteProducts(@Query("user_id") String userId,
                                                             @Query("api_key") String apiKey);

    @GET("getKeywordSuggestions")
    Observable<KeywordSuggestionsResponse> getKeywordSuggestions(@Query("user_id") String userId,
                                                                 @Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("addToFavouritesListing")
    Call<Object> addToFavouritesListing(@Field("user_id") String userId,
                                        @Field("api_key") String apiKey,
                                        @Field("product_id") String productId);

    @FormUrlEncoded
    @POST("addToFavouritesListing")
    Call<Object> addToFavouritesListing(@Field("user_id") String userId,
                                        @Field("listing_id") String listingId,
                                        @Field("device") String device,
                                        @Field("api_key") String apiKey);

    @GET("getIsFavrouite")
    Call<Object> getIsFavrouite(@Query("user_id") String userId,
                                @Query("listing_id") String listingId,
                                @Query("api_key") String apiKey);

    @GET("getMarkeetListing")
    Observable<MarkeetResult> getMarkeetListing(@Query("user_id") String userId,
                                                @Query("listing_type") String listingType,
                                                @Query("country") String country,
                                                @Query("api_key") String apiKey);

    @GET("getMarkeetListingSearch")
    Observable<MarkeetResult> getMarkeetListingSearch(@Query("user_id") String userId,
                                                      @Query("listing_type") String listingType,
                                                      @Query("keyword") String keyword,
                                                      @Query("country") String country,
                                                      @Query("api_key") String apiKey);

    @GET("getMarketListingItem")
    Observable<MarkeetItemListingResult> getMarketListingItem(@Query("user_id") String userId,
                                                              @Query("listing_id") String listingId,
                                                              @Query("api_key") String apiKey,
                                                              @Query("not_id") String notId);

    @Multipart
    @POST("addListing")
    Call<Object> addListing(@Part("user_id") RequestBody userId,
                            @Part("port_id") RequestBody portId,
                            @Part("isri_code") RequestBody isriCode,
                            @Part("product_name") RequestBody productName,
                            @Part("packaging") RequestBody packaging,
                            @Part("price_term") RequestBody priceTerm,
                            @Part("pack_size") RequestBody packSize,
                            @Part("delivery_term") RequestBody deliveryTerm,
                            @Part("quantity") RequestBody quantity,
                            @Part("unit") RequestBody unit,
                            @Part("edit_listing_id") RequestBody editListingId,
                            @Part("expiry_date") RequestBody expiryDate,
                            @Part("listing_type") RequestBody listingType,
                            @Part MultipartBody.Part[] images,
                            @Part("rate") RequestBody rate,
                            @Part("deleted_images") RequestBody deletedImages,
                            @Part("request_ip") RequestBody requestIp,
                            @Part("device") RequestBody device,
                            @Part("contact_price") RequestBody contactPrice,
                            @Part("contact_verified") RequestBody contactVerified,
                            @Part("contact_email") RequestBody contactEmail,
                            @Part("contact_mobile") RequestBody contactMobile,
                            @Part("contact_phone") RequestBody contactPhone,
                            @Part("api_key") RequestBody apiKey);

    @FormUrlEncoded
    @POST("deleteListing")
    Call<Object> deleteListing(@Field("user_id") String userId,
                               @Field("listing_id") String listingId,
                               @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("sendEmail")
    Call<Object> sendEmail(@Field("user_id") String userId,
                           @Field("to_user_id") String toUserId,
                           @Field("listing_id") String listingId,
                           @Field("subject") String subject,
                           @Field("message") String message,
                           @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("msMarketPostReport")
    Observable<ReportMarket> msMarketPostReport(@Field("user_id") String userId,
                                                @Field("api_key") String apiKey,
                                                @Field("listing_id") String listingId,
                                                @Field("reason") String reason);

    @FormUrlEncoded
    @POST("msMarketDeleteReport")
    Observable<ReportMarket> msMarketDeleteReport(@Field("user_id") String userId,
                                                  @Field("api_key") String apiKey,
                                                  @Field("listing_id") String listingId);

    // Live video.

    @FormUrlEncoded
    @POST("countLiveView")
    Observable<CountLive> countLiveView(@Field("user_id") String userId,
                                        @Field("live_id") String liveId);

    @GET("getAllheart")
    Observable<Heart> getAllheart(@Query("user_id") String userId,
                                  @Query("live_id") String liveId,
                                  @Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("sendHeart")
    Observable<InviteFollowing> sendHeart(@Field("user_id") String userId,
                                          @Field("api_key") String apiKey,
                                          @Field("friend_id") String friendId,
                                          @Field("live_id") String liveId);

    @FormUrlEncoded
    @POST("insertLiveViews")
    Observable<LiveView> insertLiveViews(@Field("user_id") String userId,
                                         @Field("live_id") String liveId,
                                         @Field("device") String device,
                                         @Field("status") String status);

    @FormUrlEncoded
    @POST("insertUserGoinglive")
    Observable<UserLive> insertUserGoinglive(@Field("user_id") String userId,
                                             @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("insertUserGoinglive")
    Observable<UserLive> insertUserGoinglive(@Field("user_id") String userId,
                                             @Field("api_key") String apiKey,
                                             @Field("status") int status);

    @FormUrlEncoded
    @POST("insertUserGoinglive")
    Observable<UserLive> insertUserGoinglive(@Field("live_id") String liveId,
                                             @Field("user_id") String userId,
                                             @Field("friend_id") String friendId,
                                             @Field("api_key") String apiKey,
                                             @Field("title") String title,
                                             @Field("link") String link,
                                             @Field("time") String time,
                                             @Field("status") int status,
                                             @Field("type") String type,
                                             @Field("device") String device,
                                             @Field("camera") String camera);

    @GET("followingViewList")
    Observable<FollowingViewList> followingViewList(@Query("user_id") String userId,
                                                    @Query("live_id") String liveId,
                                                    @Query("page_load") String pageLoad);

    @GET("getStreamersList")
    Observable<Streamer> getStreamersList(@Query("user_id") String userId,
                                          @Query("streamer_id") String streamerId,
                                          @Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("loadFriendData")
    Observable<FriendData> loadFriendData(@Field("streamer_id") String streamerId,
                                          @Field("api_key") String apiKey,
                                          @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("notificationSettings")
    Observable<InviteFollowing> notificationSettings(@Field("user_id") String userId,
                                                     @Field("friend_id") String friendId,
                                                     @Field("status") String status,
                                                     @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("pushLiveNotification")
    Observable<InviteFollowing> pushLiveNotification(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("sendInvite")
    Observable<InviteFollowing> sendInvite(@Field("user_id") String userId,
                                           @Field("live_id") String liveId,
                                           @Field("friend_id") String friendId,
                                           @Field("message") String message);

    // Chat attachments.

    @FormUrlEncoded
    @POST("uploadAttachMessage")
    Call<Attachment> uploadAttachMessage(@Field("user_id") String userId,
                                         @Field("api_key") String apiKey,
                                         @Field("file_path") String filePath);

    @Multipart
    @POST("uploadAttachGroupMessage")
    Call<UploadResponse> uploadAttachGroupMessage(@Part("user_id") RequestBody userId,
                                                  @Part("api_key") RequestBody apiKey,
                                                  @Part("time_token") RequestBody timeToken,
                                                  @Part("chat_id") RequestBody chatId,
                                                  @Part MultipartBody.Part[] files);

    @FormUrlEncoded
    @POST("deleteMessage")
    Call<DeleteMessageResponse> deleteMessage(@Field("url") String url,
                                              @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("deleteAllMessage")
    Call<DeleteMessageResponse> deleteAllMessage(@Field("group_id") String groupId,
                                                 @Field("api_key") String apiKey);

    // News, explore videos, top recyclers and tutorials.

    @GET("getAllNews")
    Observable<NewsData> getAllNews(@Query("user_id") String userId,
                                    @Query("api_key") String apiKey,
                                    @Query("page_load") String pageLoad);

    @GET("getByCategory")
    Observable<NewsData> getByCategory(@Query("user_id") String userId,
                                       @Query("api_key") String apiKey,
                                       @Query("category_ids") String categoryIds);

    @GET("getNews")
    Observable<NewsData.NewsObject> getNews(@Query("user_id") String userId,
                                            @Query("api_key") String apiKey,
                                            @Query("news_id") String newsId);

    @FormUrlEncoded
    @POST("searchNews")
    Observable<NewsData> searchNews(@Field("search_text") String searchText,
                                    @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("reportNews")
    Observable<ReportNews> reportNews(@Field("api_key") String apiKey,
                                      @Field("user_id") String userId,
                                      @Field("news_id") String newsId,
                                      @Field("report_text") String reportText);

    @FormUrlEncoded
    @POST("doSubmitNewsComment")
    Call<CommentNews> doSubmitNewsComment(@Field("user_id") String userId,
                                          @Field("api_key") String apiKey,
                                          @Field("news_id") String newsId,
                                          @Field("comment") String comment);

    @FormUrlEncoded
    @POST("doEditNewsComment")
    Call<CommentNews> doEditNewsComment(@Field("user_id") String userId,
                                        @Field("api_key") String apiKey,
                                        @Field("comment_id") String commentId,
                                        @Field("comment") String comment,
                                        @Field("news_id") String newsId);

    @FormUrlEncoded
    @POST("doDeleteNewsComment")
    Call<DoLike> doDeleteNewsComment(@Field("user_id") String userId,
                                     @Field("api_key") String apiKey,
                                     @Field("comment_id") String commentId);

    @FormUrlEncoded
    @POST("doReportNewsComment")
    Observable<DoLike> doReportNewsComment(@Field("user_id") String userId,
                                           @Field("api_key") String apiKey,
                                           @Field("comment_id") String commentId,
                                           @Field("report_text") String reportText);

    @GET("getAllExploreVideos")
    Observable<ExploreVideo> getAllExploreVideos(@Query("user_id") String userId,
                                                 @Query("api_key") String apiKey,
                                                 @Query("page_load") String pageLoad);

    @GET("getExploreVideoByType")
    Observable<Explore> getExploreVideoByType(@Query("user_id") String userId,
                                              @Query("api_key") String apiKey,
                                              @Query("page_load") String pageLoad,
                                              @Query("posted_user_id") String postedUserId,
                                              @Query("post_id") String postId,
                                              @Query("post_type") String postType);

    @GET("getTopRecyclers")
    Observable<TopRecyclersResponse> getTopRecyclers();

    @GET("getDetailsTopRecyclers")
    Observable<DetailTopRecyclersResponse> getDetailsTopRecyclers(@Query("company_id") String companyId,
                                                                  @Query("recycler_id") String recyclerId);

    @GET("getTutorialsList")
    Observable<TutorialResponse> getTutorialsList(@Query("api_key") String apiKey);

    // Prices: commodities, exchange, LME subscription and coupon, price reports.

    @FormUrlEncoded
    @POST("commodity")
    Observable<Commodity> commodity(@Field("user_id") String userId,
                                    @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("commodityDetail")
    Observable<CommodityDetail> commodityDetail(@Field("commodity_id") String commodityId,
                                                @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("exchange")
    Observable<Exchange> exchange(@Field("user_id") String userId,
                                  @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("subscribeForLME")
    Call<Object> subscribeForLME(@Field("user_id") String userId,
                                 @Field("email") String email,
                                 @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("updateLMECoupan")
    Call<Object> updateLMECoupan(@Field("user_id") String userId,
                                 @Field("coupon") String coupon,
                                 @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("sendVerificationRequest")
    Observable<LikeComment> sendVerificationRequest(@Field("user_id") String userId,
                                                    @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("submitCommodityPrice")
    Observable<CommodityPrice.SubmitPrice> submitCommodityPrice(@Field("user_id") String userId,
                                                                @Field("api_key") String apiKey,
                                                                @Field("company_id") String companyId,
                                                                @Field("country_id") String countryId);

    @FormUrlEncoded
    @POST("confirmCommodityPrice")
    Observable<CommodityPrice> confirmCommodityPrice(@Field("user_id") String userId,
                                                     @Field("api_key") String apiKey,
                                                     @Field("company_id") String companyId,
                                                     @Field("country_id") String countryId);

    @FormUrlEncoded
    @POST("editCommodityPrice")
    Observable<CommodityPrice> editCommodityPrice(@Field("user_id") String userId,
                                                  @Field("api_key") String apiKey,
                                                  @Field("company_id") String companyId,
                                                  @Field("country_id") String countryId,
                                                  @Field("price") String price);

    @FormUrlEncoded
    @POST("editCommodityPrice")
    Observable<CommodityPrice> editCommodityPrice(@Field("user_id") String userId,
                                                  @Field("api_key") String apiKey,
                                                  @Field("company_id") String companyId,
                                                  @Field("country_id") String countryId,
                                                  @Field("al_extrusion_6063") String alExtrusion6063,
                                                  @Field("al_6061_grade") String al6061Grade,
                                                  @Field("al_6082_grade") String al6082Grade,
                                                  @Field("al_wheels") String alWheels,
                                                  @Field("al_radiators") String alRadiators,
                                                  @Field("al_casting") String alCasting,
                                                  @Field("al_ubc") String alUbc,
                                                  @Field("al_soft_and_shiny_wire") String alSoftAndShinyWire,
                                                  @Field("al_alloy_wire") String alAlloyWire,
                                                  @Field("al_litho_sheets") String alLithoSheets,
                                                  @Field("al_alloy_sheets") String alAlloySheets,
                                                  @Field("copper_no_1") String copperNo1,
                                                  @Field("copper_no_2") String copperNo2,
                                                  @Field("copper_no_3") String copperNo3,
                                                  @Field("copper_radiator") String copperRadiator,
                                                  @Field("brass_honey") String brassHoney,
                                                  @Field("brass_radiator") String brassRadiator,
                                                  @Field("low_copper_brass") String lowCopperBrass,
                                                  @Field("hms_1") String hms1,
                                                  @Field("hms_1_2") String hms12);

    @FormUrlEncoded
    @POST("lmeRequestSendOrReject")
    Observable<InviteFollowing> lmeRequestSendOrReject(@Field("email") String email,
                                                       @Field("user_id") String userId,
                                                       @Field("status") String status,
                                                       @Field("api_key") String apiKey);

    // Moderator: requests, reports and scheduled notifications.

    @FormUrlEncoded
    @POST("actionCommentMod")
    Observable<DoLike> actionCommentMod(@Field("user_id") String userId,
                                        @Field("api_key") String apiKey,
                                        @Field("action") String action,
                                        @Field("comment_id") String commentId,
                                        @Field("post_id") String postId,
                                        @Field("comment_type") String commentType);

    @FormUrlEncoded
    @POST("actionProfileMod")
    Observable<DoLike> actionProfileMod(@Field("user_id") String userId,
                                        @Field("api_key") String apiKey,
                                        @Field("profile_id") String profileId,
                                        @Field("status") String status);

    @GET("getModRequests")
    Observable<Reported> getModRequests(@Query("user_id") String userId,
                                        @Query("api_key") String apiKey,
                                        @Query("page_load") String pageLoad);

    @GET("getReportedUserPosts")
    Observable<Reported> getReportedUserPosts(@Query("user_id") String userId,
                                              @Query("api_key") String apiKey,
                                              @Query("page_load") String pageLoad);

    @FormUrlEncoded
    @POST("deleteReportPost")
    Call<Report> deleteReportPost(@Field("post_id") String postId,
                                  @Field("report_id") String reportId,
                                  @Field("user_id") String userId,
                                  @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("deleteReportedNews")
    Observable<DeletePost> deleteReportedNews(@Field("api_key") String apiKey,
                                              @Field("user_id") String userId,
                                              @Field("news_id") String newsId);

    @FormUrlEncoded
    @POST("undoReportedNews")
    Observable<DeletePost> undoReportedNews(@Field("api_key") String apiKey,
                                            @Field("user_id") String userId,
                                            @Field("news_id") String newsId);

    @FormUrlEncoded
    @POST("scheduleNotification")
    Observable<DoLike> scheduleNotification(@Field("api_key") String apiKey,
                                            @Field("title") String title,
                                            @Field("description") String description,
                                            @Field("device") String device,
                                            @Field("type") String type,
                                            @Field("time") String time,
                                            @Field("countries") String countries);

    @GET("getSchedulesNotification")
    Call<SendNotification> getSchedulesNotification(@Query("user_id") String userId,
                                                    @Query("api_key") String apiKey,
                                                    @Query("page_load") String pageLoad);

    @FormUrlEncoded
    @POST("doDeleteNotification")
    Call<DoLike> doDeleteNotification(@Field("api_key") String apiKey,
                                      @Field("notification_id") String notificationId);

    @GET("getCountries")
    Call<CountryApi> getCountries(@Query("user_id") String userId,
                                  @Query("api_key") String apiKey);

    // Global search.

    @FormUrlEncoded
    @POST("msSearchApi")
    Observable<GlobalSearch> msSearchApi(@Field("user_id") String userId,
                                         @Field("search_text") String searchText,
                                         @Field("page_load") String pageLoad,
                                         @Field("api_key") String apiKey,
                                         @Field("load_type") String loadType);
}
