/*
 * Holds a login, token and scope id read from a JSON element. parse pulls each value out as a
 * string, and the no-argument constructor leaves all three null.
 */
package com.accenture.msc.model.passenger;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

public class BrinovoUserToken
{
  private final String login;
  private final String scopeId;
  private final String token;
  
  public BrinovoUserToken()
  {
    this(null, null, null);
  }

  /**
   * The parameters come in the order login, token, scopeId, which differs from the field order, so
   * callers must pass the token second.
   */
  public BrinovoUserToken(String login, String token, String scopeId) {
      this.login   = login;
      this.token   = token;
      this.scopeId = scopeId;
  }

  public static BrinovoUserToken parse(JsonElement inputObject) {
    String login = JsonUtils.getStringIfPrimitive(inputObject, "login");
    String token = JsonUtils.getStringIfPrimitive(inputObject, "token");
    String scope = JsonUtils.getStringIfPrimitive(inputObject, "scopeId");

    return new BrinovoUserToken(login, token, scope);
  }

  public String getLogin() {
    return this.login;
  }

  public String getScopeId()
  {
    return this.scopeId;
  }

  public String getToken()
  {
    return this.token;
  }
}
