// Stand-in for the Umeng social SDK's Tencent Weibo sign-on handler: does nothing.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
