/*
 * Declares the HTTP calls as a Retrofit interface. Each method takes its path through @Url instead
 * of a fixed path, so one method serves every endpoint with the same verb and body shape. Most
 * methods return an RxJava Observable of the raw ResponseBody, which is parsed later, for example
 * by ApiResultFunc. The methods ending in Call return a Retrofit Call instead.
 */
package cn.lannenia.common.net.api;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The Retrofit interface ApiManage creates. Every url is resolved against the base url ApiManage was
 * set up with; query maps travel in the url, field maps as a form body.
 */
public interface ApiService {

    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> map);

    @DELETE
    Observable<ResponseBody> delete(@Url String url, @QueryMap Map<String, Object> map);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<ResponseBody> delete(@Url String url, @Body RequestBody body, @QueryMap Map<String, Object> map);

    /**
     * The first map goes into the query string and the second into the form-encoded body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @QueryMap Map<String, Object> map, @FieldMap Map<String, Object> body);

    /**
     * encoded = true makes Retrofit send the field names and values as given, without URL-encoding
     * them again, so callers pass text that is already encoded.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap(encoded = true) Map<String, Object> params);

    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body, @QueryMap Map<String, Object> map);

    @POST
    Call<ResponseBody> postJsonCall(@Url String url, @Body RequestBody body, @QueryMap Map<String, Object> map);

    /**
     * The body is an arbitrary object, so Retrofit turns it into a request body with the converter
     * factory its instance was built with.
     */
    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body Object body);

    @PUT
    Observable<ResponseBody> put(@Url String url, @QueryMap Map<String, Object> map);

    @PUT
    Observable<ResponseBody> put(@Url String url, @Body RequestBody body, @QueryMap Map<String, Object> map);

    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    @POST
    Observable<ResponseBody> uploadImage(@Url String url, @Body RequestBody body);

    /**
     * Retrofit writes the part name into name="...", so this string yields name="file";
     * filename="image.jpg" and gives the part a file name.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadImage(@Url String url, @Part("file\"; filename=\"image.jpg") RequestBody file, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Call<ResponseBody> uploadImageCall(@Url String url, @Part("file\"; filename=\"image.jpg") RequestBody file, @Part List<MultipartBody.Part> parts);

    /**
     * Same quoting as uploadImage, naming the file part audio.aac.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadAudio(@Url String url, @Part("file\"; filename=\"audio.aac") RequestBody file, @Part List<MultipartBody.Part> parts);

    /**
     * Each map entry becomes its own part, named by its key.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> parts);
}
