package com.dalverex.Jp.config;

/**
 * 基础链接配置
 */
public class HttpConfig {

  /**
   * Base prefix for every endpoint. It ends with "/", so getUrl results read as Url followed by
   * "v2/...". The system property dalverex.api.url points the SDK at another server.
   */
  public static final String Url = System.getProperty("dalverex.api.url", "https://api.vendor.example/api/");

  /**
   * API version segment inserted by getUrl. Changing it moves every getUrl endpoint at once, but
   * not GetCustomer.
   */
  public static final String ServerVer = "v2";

  /**
   * Not final, so these two links can be replaced at runtime. Both default to the same page.
   */
  public static String PrivacyPolicyUrl = "http://www.vendor.example/privacy.php";//用户隐私政策
  public static String UserProtocolUrl = "http://www.vendor.example/privacy.php";//用户服务协议
  /**
   * Built directly on Url without ServerVer, so this endpoint is unversioned.
   */
  public static final String GetCustomer = Url + "getCustomer/";//客服

  public static final String Init = getUrl("/init");//初始化
  public static final String TapLogin = getUrl("/login/tapLogin");//tap登录
  public static final String PhoneLogin = getUrl("/login/mobileLogin");//手机登录
  public static final String GetPhoneCode = getUrl("/sendmsg");//获取手机验证码
  public static final String SetPassword = getUrl("/user/setPassword");//设置密码
  public static final String PasswordLogin = getUrl("/login/passwordLogin");//账号密码登录
  public static final String ForgetPassword = getUrl("/login/forgetPassword");//忘记密码
  public static final String SecondLogin = getUrl("/user/secondLogin");//二次登录
  public static final String RealName = getUrl("/user/verifyRealName");//实名认证
  public static final String UpdatePlayGameTime = getUrl("/updatePlayGameTime");//更新游戏时间
  public static final String ChooseRole = getUrl("/user/chooseRole");//选择角色
  public static final String GetProductInfo = getUrl("/order/getProductInfo");//获取商品信息
  public static final String SelectPay = getUrl("/order/payOrder");//选择支付(下单)
  public static final String PayResult = getUrl("/order/checkOrder");//查询支付结果
  public static final String GetUserInfo = getUrl("/user/getUserInfo");//获取玩家信息
  public static final String VerifyPhone = getUrl("/user/verifyMsgCode");//验证原手机号
  public static final String BindPhone = getUrl("/user/alertMobile");//绑定手机
  public static final String ChangePassword = getUrl("/user/alertPassword");//修改密码
  public static final String RoleLogin = getUrl("/login/roleLogin");//上报角色信息
  public static final String GetGiftCode = getUrl("/getCode");//领取礼包码
  public static final String CheckGiftCode = getUrl("/getCodeLater");
  public static final String GetInviteInfo = getUrl("/getInviteInfo");//获取邀请信息
  public static final String GetWeixinInfo = getUrl("/getWeixinInfo");//绑定小程序信息
  public static final String InviteWeixin = getUrl("/inviteWeixin");//绑定小程序
  public static final String DailySignIn = getUrl("/dailySignIn");//日签到
  public static final String NoRemind = getUrl("/noRemind");//签到勿扰
  public static final String InviteWeixinMark = getUrl("/inviteWeixinMark");//绑定小程序和游戏信息

  /**
   * The trailing "/" is kept in the result, giving Url followed by "v2/getAdConfig/".
   */
  public static final String GetRewardAdConfig = getUrl("/getAdConfig/");//获取广告配置
  public static final String GetOpenServerConfig = getUrl("/getPopup/");//获取游戏开服提醒数据


  /**
   * Joins base, version and path. For example, "/init" gives Url + "v2" + "/init", i.e.
   * ".../api/v2/init". Paths must start with "/" because ServerVer has no trailing slash. Url and
   * ServerVer are declared first, so the static fields above can call this safely.
   */
  private static String getUrl(String link) {
    return Url + ServerVer + link;
  }

}
