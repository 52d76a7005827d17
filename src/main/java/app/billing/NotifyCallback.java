/*
 * Receives the outcome of the asynchronous push request and only logs whether it was sent; nothing
 * is retried or reported back.
 */
package app.billing;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotifyCallback implements Callback<Void> {

  NotifyCallback() {}

  @Override
  public void onFailure(Call<Void> call, Throwable t) {
    Log.d("zpurchase", "notification failed to send");
  }

  @Override
  public void onResponse(Call<Void> call, Response<Void> response) {
    Log.d("zpurchase", "notification sent successfully");
  }
}
