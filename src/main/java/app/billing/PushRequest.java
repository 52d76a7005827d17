package app.billing;

public final class PushRequest {

  public PushRequest(String appName) {}
}
