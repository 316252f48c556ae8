package app.alert.model;

import java.util.List;

/**
 * Callback for loading and selecting routes, for free-text messages, for completion, and for a
 * login result with its message.
 */
public interface RouteCallback {
  void onRoutesLoaded(List<RouteGroup> routes);
  void onRouteSelected(RouteStep step);
  void onMessage(String msg);
  void onFinish();
  void onLoginResult(LoginResult result, String msg);
}
