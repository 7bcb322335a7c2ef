/*
 * Declares the museum backend's HTTP endpoints for Retrofit, which generates an implementation
 * whose methods each return a Call. No request goes out until the caller runs execute() or
 * enqueue() on that Call, and each Call runs once; clone() gives a fresh one for a retry. Most
 * POST methods share the relative path rest_api and differ only in the body object, which the
 * configured converter serializes. The others use their own paths, and GET calls carry ids as path
 * segments in the order each template lists them. Paths have no leading slash, so they resolve
 * under the base URL's path rather than replacing it.
 */
package com.talrato.aerospace_museum.api;

import com.talrato.aerospace_museum.models.pojo.request.AllAboutRequest;
import com.talrato.aerospace_museum.models.pojo.request.ArtistProfileRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.BrassNotesRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.BuildingCommentRequest;
import com.talrato.aerospace_museum.models.pojo.request.BuildingInfoFavoriteReq;
import com.talrato.aerospace_museum.models.pojo.request.BuildingInfoRequest;
import com.talrato.aerospace_museum.models.pojo.request.BuildingLikeRequest;
import com.talrato.aerospace_museum.models.pojo.request.BusinessListRequest;
import com.talrato.aerospace_museum.models.pojo.request.CampaignViewedResponse;
import com.talrato.aerospace_museum.models.pojo.request.CategoriesRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.DashboardMapRequest;
import com.talrato.aerospace_museum.models.pojo.request.EventsRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitCommentRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitDataRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitLikeRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitsListRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.ForgotPwdRequest;
import com.talrato.aerospace_museum.models.pojo.request.GardenMapRequest;
import com.talrato.aerospace_museum.models.pojo.request.GetAgendaRequest;
import com.talrato.aerospace_museum.models.pojo.request.GetConnectUserRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.GetInTouchRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.GetUniqueBeaconsRequest;
import com.talrato.aerospace_museum.models.pojo.request.GetVoteQuesRequest;
import com.talrato.aerospace_museum.models.pojo.request.GridDataRequest;
import com.talrato.aerospace_museum.models.pojo.request.HistoricTourRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.MyAgendaRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.NormalLoginRequest;
import com.talrato.aerospace_museum.models.pojo.request.NormalSignUpRequest;
import com.talrato.aerospace_museum.models.pojo.request.PojoMempNewsRequest;
import com.talrato.aerospace_museum.models.pojo.request.PojoSelfieRequest;
import com.talrato.aerospace_museum.models.pojo.request.QuizResultRequest;
import com.talrato.aerospace_museum.models.pojo.request.RemoveSessionRequest;
import com.talrato.aerospace_museum.models.pojo.request.SaveSessionRequest;
import com.talrato.aerospace_museum.models.pojo.request.SelfieRequest;
import com.talrato.aerospace_museum.models.pojo.request.SensorAssignedRequest;
import com.talrato.aerospace_museum.models.pojo.request.SessionDetailRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.SessionRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.SocialLoginRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.SocialRegRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.SpeakerDetailRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.SpeakersRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.SponsorsRequest;
import com.talrato.aerospace_museum.models.pojo.request.SubmitVoteRequest;
import com.talrato.aerospace_museum.models.pojo.request.UpdateUserRequest;
import com.talrato.aerospace_museum.models.pojo.request.UpdateUserprofileRequest;
import com.talrato.aerospace_museum.models.pojo.response.AirplaneEnginesResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.AllAboutResponse;
import com.talrato.aerospace_museum.models.pojo.response.ArtistProfileResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.AvailableOffersResponse;
import com.talrato.aerospace_museum.models.pojo.response.BrassNotesResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.BuildingInfoResponse;
import com.talrato.aerospace_museum.models.pojo.response.BusinessListResponse;
import com.talrato.aerospace_museum.models.pojo.response.CatgegoriesResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.DashboardMapResponse;
import com.talrato.aerospace_museum.models.pojo.response.DonationResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.EventsResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitDataResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitLikeResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitOnlineResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitsListResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.ForgotPwdResponse;
import com.talrato.aerospace_museum.models.pojo.response.GardenMapResponse;
import com.talrato.aerospace_museum.models.pojo.response.GetAgendaResponse;
import com.talrato.aerospace_museum.models.pojo.response.GetBusinessInfoResponse;
import com.talrato.aerospace_museum.models.pojo.response.GetConnectUserResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.GetFavoritesResponse;
import com.talrato.aerospace_museum.models.pojo.response.GetInTouchResponsepojo;
import com.talrato.aerospace_museum.models.pojo.response.GetUniqueBeaconse;
import com.talrato.aerospace_museum.models.pojo.response.GetUserProfileResponse;
import com.talrato.aerospace_museum.models.pojo.response.GetVoteQuesResponse;
import com.talrato.aerospace_museum.models.pojo.response.GridDataResponse;
import com.talrato.aerospace_museum.models.pojo.response.HistoricTourResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.LiveMusicResponse;
import com.talrato.aerospace_museum.models.pojo.response.MyAgendaResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.NormalLoginResponse;
import com.talrato.aerospace_museum.models.pojo.response.NormalSignupResponse;
import com.talrato.aerospace_museum.models.pojo.response.PojoMempNewsResponse;
import com.talrato.aerospace_museum.models.pojo.response.PojoSelfieResponse;
import com.talrato.aerospace_museum.models.pojo.response.QuizLeaderBoardResult;
import com.talrato.aerospace_museum.models.pojo.response.QuizResponse;
import com.talrato.aerospace_museum.models.pojo.response.RemoveSessionResponse;
import com.talrato.aerospace_museum.models.pojo.response.SaveSessionResponse;
import com.talrato.aerospace_museum.models.pojo.response.SelfieFrameListResponse;
import com.talrato.aerospace_museum.models.pojo.response.SensorAssignedResponse;
import com.talrato.aerospace_museum.models.pojo.response.SessionDetailResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.SessionResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.SocialLoginResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.SocialMediaLinksResponse;
import com.talrato.aerospace_museum.models.pojo.response.SocialRegResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.SpeakerDetailResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.SpeakersResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.SponsorsListResponse;
import com.talrato.aerospace_museum.models.pojo.response.SubmitVoteResponse;
import com.talrato.aerospace_museum.models.pojo.response.UpdateUserResponse;
import com.talrato.aerospace_museum.models.pojo.response.UpdateUserprofileResponse;
import com.talrato.aerospace_museum.models.pojo.response.UploadImageResponsePojo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * Same path as normalSignUp below; the two differ only in the body class sent and the class
     * the reply is parsed into.
     */
    @POST("user_registration")
    Call<SocialRegResponsePojo> socialreg(@Body SocialRegRequestPojo socialRegRequestPojo);

    @POST("user_registration")
    Call<NormalSignupResponse> normalSignUp(@Body NormalSignUpRequest normalSignUpRequest);

    /**
     * The favorite, like and comment actions for exhibits each have their own path but share
     * ExhibitLikeResponse as the reply type.
     */
    @POST("exhibit_favorites")
    Call<ExhibitLikeResponse> setexhibitFav(@Body ExhibitLikeRequest exhibitLikeRequest);

    @POST("exhibit_like")
    Call<ExhibitLikeResponse> setexhibitlike(@Body ExhibitLikeRequest exhibitLikeRequest);

    @POST("exhibit_comment")
    Call<ExhibitLikeResponse> setexhibitcmt(@Body ExhibitCommentRequest exhibitCommentRequest);

    @GET("get_exhibit_favorites/{user_id}/{company_id}")
    Call<GetFavoritesResponse> getfavoriteslist(@Path("user_id") String user_id,
                                                @Path("company_id") String company_id);

    /**
     * Social and normal login use separate paths and separate request and response classes.
     */
    @POST("social_login")
    Call<SocialLoginResponsePojo> sociallogin(@Body SocialLoginRequestPojo socialLoginRequestPojo);

    @POST("normal_login")
    Call<NormalLoginResponse> normalLogin(@Body NormalLoginRequest normalLoginRequest);

    /**
     * Sends a multipart form: user_id and company_id travel as named parts, while the file part's
     * field name and filename come from how the caller built the MultipartBody.Part.
     */
    @POST("upload_image")
    @Multipart
    Call<UploadImageResponsePojo> upload(
            @Part("user_id") RequestBody user_id,
            @Part("company_id") RequestBody company_id,
            @Part MultipartBody.Part file);

    @POST("update_profile")
    Call<UpdateUserprofileResponse>updateUserProfile(@Body UpdateUserprofileRequest updateUserprofileRequest);

    /**
     * Path order is user then company, so getUserProfile("12", "3") requests get_profile/12/3.
     */
    @GET("get_profile/{user_id}/{company_id}")
    Call<GetUserProfileResponse> getUserProfile(@Path("user_id") String user_id,
                                                @Path("company_id") String company_id);

    @POST("forgot_password")
    Call<ForgotPwdResponse>forgotPassword(@Body ForgotPwdRequest forgotPwdRequest);

    @POST("update_user")
    Call<UpdateUserResponse> updateUserAccount(@Body UpdateUserRequest updateUserRequest);

    /**
     * First of the calls on the shared rest_api path. Since the path is identical, only the
     * request object's class and field values separate one call from another.
     */
    @POST("rest_api")
    Call<AllAboutResponse> getallabout(@Body AllAboutRequest allAboutRequest);

    @POST("rest_api")
    Call<BrassNotesResponsePojo> getBrassnoteslist(@Body BrassNotesRequestPojo brassNotesRequestPojo);

    /**
     * The order is reversed from get_profile: company comes first, so getBusinessInfo("3", "12")
     * requests get_businessinfo/3/12. Swapping the arguments silently sends the ids in the wrong
     * slots.
     */
    @GET("get_businessinfo/{company_id}/{user_id}")
    Call<GetBusinessInfoResponse> getBusinessInfo(@Path("company_id") String company_id,
                                                  @Path("user_id") String user_id);

    @POST("get_events/{company_id}/{user_id}")
    Call<EventsResponse> getEventslist(@Path("company_id") String company_id,
                                 @Path("user_id") String user_id);

    /**
     * Live music goes through rest_api with an EventsRequest body, unlike getEventslist above,
     * which uses path ids.
     */
    @POST("rest_api")
    Call<LiveMusicResponse> getLiveMusiclist(@Body EventsRequest eventsRequest);

    @POST("rest_api")
    Call<ExhibitsListResponsePojo> getexhibitlist(@Body ExhibitsListRequestPojo exhibitsListRequestPojo);

    /**
     * Three ids: the exhibit id sits between company and user, and the arguments follow that
     * order.
     */
    @GET("get_exhibit_online/{company_id}/{exhibit_id}/{user_id}")
    Call<ExhibitOnlineResponse> getExhibitOnline(@Path("company_id") String company_id,
                                                 @Path("exhibit_id") String exhibit_id,
                                                 @Path("user_id") String user_id);

    @POST("rest_api")
    Call<ArtistProfileResponsePojo> getartistprofilelist(@Body ArtistProfileRequestPojo artistRequestPojo);

    @POST("rest_api")
    Call<DashboardMapResponse> getDashboardMap(@Body DashboardMapRequest dashboardMapRequest);

    @POST("rest_api")
    Call<GardenMapResponse> getGardenMap(@Body GardenMapRequest gardenMapRequest);

    /**
     * Reuses DashboardMapRequest, the same body class and path as getDashboardMap. Only the values
     * set on the request object can make the reply social media links instead of map data.
     */
    @POST("rest_api")
    Call<SocialMediaLinksResponse> getSocialMediaLinks(@Body DashboardMapRequest dashboardMapRequest);

    @POST("rest_api")
    Call<GetVoteQuesResponse> getVoteQuestion(@Body GetVoteQuesRequest getVoteQuesRequest);

    /**
     * Pairs with getVoteQuestion above: one fetches the question, the other posts the chosen
     * answer.
     */
    @POST("rest_api")
    Call<SubmitVoteResponse> submitVoteQuestion(@Body SubmitVoteRequest submitVoteRequest);

    @POST("rest_api")
    Call<SessionResponsePojo> sessionapi(@Body SessionRequestPojo sessionRequestPojo);

    @POST("rest_api")
    Call<HistoricTourResponsePojo> getHistoricData(@Body HistoricTourRequestPojo historicTourRequestPojo);

    @POST("rest_api")
    Call<BuildingInfoResponse> getBuildingInfo(@Body BuildingInfoRequest buildingInforeq);

    @POST("rest_api")
    Call<PojoMempNewsResponse> getNews(@Body PojoMempNewsRequest rqst);

    @POST("rest_api")
    Call<PojoSelfieResponse> get_selfies(@Body PojoSelfieRequest rqst);

    @POST("rest_api")
    Call<BusinessListResponse> getbusinesslist(@Body BusinessListRequest businessListRequest);

    /**
     * The building like, favorite and comment calls go through rest_api yet parse their replies
     * into ExhibitLikeResponse, the same class as the exhibit actions on their dedicated paths.
     */
    @POST("rest_api")
    Call<ExhibitLikeResponse> setBuildingLike(@Body BuildingLikeRequest buildingLikeRequest);

    @POST("rest_api")
    Call<ExhibitLikeResponse> setBuildingFav(@Body BuildingInfoFavoriteReq buildingInfoFavoriteReq);
    @POST("rest_api")
    Call<ExhibitLikeResponse> setbuildingcmt(@Body BuildingCommentRequest buildingCommentRequest);

    @POST("rest_api")
    Call<GetInTouchResponsepojo> getintouchmsg(@Body GetInTouchRequestPojo getInTouchRequestPojo);

    @POST("rest_api")
    Call<MyAgendaResponsePojo> myagenda(@Body MyAgendaRequestPojo myAgendaRequestPojo);

    /**
     * The quiz list is fetched by GET with company then user; results are posted separately to
     * quiz_result below.
     */
    @GET("get_quiz/{company_id}/{user_id}")
    Call<QuizResponse> getquizlist(@Path("company_id") String company_id,
                                   @Path("user_id") String user_id);

    @POST("quiz_result")
    Call<QuizLeaderBoardResult> getquizresult(@Body QuizResultRequest quizResultRequest);

    @POST("rest_api")
    Call<CatgegoriesResponsePojo> getcategorys(@Body CategoriesRequestPojo categoriesRequestPojo);
    /**
     * Session detail, speaker list and speaker detail all share rest_api, each with its own
     * request and response classes.
     */
    @POST("rest_api")
    Call<SessionDetailResponsePojo> sessiondetail(@Body SessionDetailRequestPojo sessionDetailRequestPojo);
    @POST("rest_api")
    Call<SpeakersResponsePojo> getspeakers(@Body SpeakersRequestPojo speakerrequest);
    @POST("rest_api")
    Call<SpeakerDetailResponsePojo> speakerdetail(@Body SpeakerDetailRequestPojo speakerdetailrequest);

    /**
     * savesession and removesession add and drop a session through rest_api, with separate request
     * and response classes.
     */
    @POST("rest_api")
    Call<SaveSessionResponse> savesession(@Body SaveSessionRequest saveSessionRequest);

    @POST("rest_api")
    Call<RemoveSessionResponse> removesession(@Body RemoveSessionRequest removeSessionRequest);

    /**
     * Company then user, so getEnginesData("3", "12") requests get_engine_exhibits_list/3/12.
     */
    @GET("get_engine_exhibits_list/{company_id}/{user_id}")
    Call<AirplaneEnginesResponsePojo> getEnginesData(@Path("company_id") String company_id,
                                                     @Path("user_id") String user_id);

    /**
     * Reads from get_viewed_campaigns and parses the reply into AvailableOffersResponse.
     */
    @GET("get_viewed_campaigns/{company_id}/{user_id}")
    Call<AvailableOffersResponse> getAvailableOffers(@Path("company_id") String company_id,
                                                     @Path("user_id") String user_id);

    /**
     * Needs only the company id, so get_donation/3 for "3".
     */
    @GET("get_donation/{company_id}")
    Call<DonationResponsePojo> getdonationlink(@Path("company_id") String company_id);

    @POST("rest_api")
    Call<SelfieFrameListResponse> getframeslist(@Body SelfieRequest selfieRequest);

    @POST("rest_api")
    Call<SponsorsListResponse>getsponsorslist(@Body SponsorsRequest sponsorsRequest);

    @POST("rest_api")
    Call<GetConnectUserResponsePojo> getconnectusers(@Body GetConnectUserRequestPojo getConnectUserRequestPojo);

    /**
     * Posts to the sensor_assigned path directly, whereas sensorAssign below reaches rest_api with
     * a SensorAssignedRequest.
     */
    @POST("sensor_assigned")
    Call<ExhibitDataResponse> getExhibitData(@Body ExhibitDataRequest exhibitDataRequest);

    @POST("rest_api")
    Call<SensorAssignedResponse> sensorAssign(@Body SensorAssignedRequest sensorAssignedRequest);

    /**
     * Beacon and grid data use their own paths with JSON-style bodies rather than path ids.
     */
    @POST("get_unique_beacons")
    Call<GetUniqueBeaconse> getUniqueBeacons(@Body GetUniqueBeaconsRequest getUniqueBeaconsRequest);

    @POST("get_sensors_assets_data")
    Call<GridDataResponse> getGridData(@Body GridDataRequest gridDataRequest);

    @POST("rest_api")
    Call<GetAgendaResponse> getAgenda(@Body GetAgendaRequest getAgendaRequest);

    /**
     * Five path segments are filled in declaration order, so ("7", "12", "3", "dev", "1") requests
     * campaign_viewed/7/12/3/dev/1. Every argument is a String and each is URL-encoded, so a
     * device id with special characters still stays within its own segment.
     */
    @GET("campaign_viewed/{campaign_id}/{user_id}/{company_id}/{device_id}/{view_status}")
    Call<CampaignViewedResponse> setViewCampaign(@Path("campaign_id") String campaign_id,
                                                     @Path("user_id") String user_id,
                                                     @Path("company_id") String company_id,
                                                      @Path("device_id") String device_id,
                                                     @Path("view_status") String view_status);


}
