/*
 * Builds a Retrofit client on the configured API root with a Gson converter and declares four
 * form-encoded POST endpoints. Callers get a generated ApiInterface from the factory method, then
 * run its Call objects, whose JSON bodies Gson maps to Stream, Contact or a raw JsonObject.
 */
package rax.hlsplayerdemo.listeners;

import com.google.gson.JsonObject;

import rax.hlsplayerdemo.base.Constants;

import rax.hlsplayerdemo.networkModel.Contact;
import rax.hlsplayerdemo.networkModel.Stream;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Api_Hitter {
    public static Retrofit retrofit = null;

    /**
     * Builds a fresh Retrofit instance on every call, replacing the static field, then returns a
     * generated proxy.
     */
    public static ApiInterface ApiInterface() {


        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.INSTANCE.getApiUrl()) // Set the Root URL
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiInterface.class);
    }


    public interface ApiInterface {


        /**
         * Fields go in a form-urlencoded body, and paths resolve relative to the base URL.
         */
        @FormUrlEncoded
        @POST("api/streamApi.php")
        Call<Stream> getStreamUrl(@Field("type") String type);

        @FormUrlEncoded
        @POST("api/getContactText.php")
        Call<Contact> getContactText(@Field("type") String type);

        @FormUrlEncoded
        @POST("api/drawApi.php")
        Call<JsonObject> getDrawList(@Field("date") String date, @Field("end_date") String end_date, @Field("type") String type);

        @FormUrlEncoded
        @POST("api/luckyforApi.php")
        Call<JsonObject> getLuckyDrawList(@Field("date") String date, @Field("end_date") String end_date, @Field("type") String type);
    }


};
