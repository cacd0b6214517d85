// Stand-in for the Umeng social SDK's UMSsoHandler: base of the single-sign-on handlers, does nothing.
package com.umeng.socialize.sso;

public class UMSsoHandler {
}
