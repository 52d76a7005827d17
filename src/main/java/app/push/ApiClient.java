/*
 * Builds a Retrofit client with Gson conversion. It declares the push endpoint, which POSTs a
 * PushRequest as JSON to sendPush relative to the base URL.
 */
package app.push;

import app.billing.PushRequest;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ApiClient {

  public static Retrofit buildRetrofit(String baseUrl) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
  }

  public interface PushService {

    @POST("sendPush")
    Call<Void> sendPush(@Body PushRequest push);
  }
}
