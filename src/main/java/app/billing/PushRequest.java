/*
 * Request body carrying the app name, serialized by Gson for the push call.
 */
package app.billing;

public final class PushRequest {

  private final String appName;

  public PushRequest(String appName) {
    this.appName = appName;
  }
}
