/*
 * Keeps the SDK's settings and the device details in one process-wide instance, created on the
 * first getInstance call. Game settings (id, secret, TapTap client id and token) and device
 * details are plain fields, filled in through setters that store values unchanged. Getters return
 * whatever was last set, so values read before their setter runs are still the defaults. toString
 * lists every instance field for logging.
 */
package com.dalverex.Jp.config;

/**
 * 基础配置
 */
public class SdkConfig {

  /**
   * A compile-time constant shared by all callers, separate from the instance state, so toString
   * does not include it.
   */
  public static final String SDK_VERSION = "1.8.1";//版本号

  /**
   * Starts as true, so debug mode stays on unless setDebug(false) is called.
   */
  private boolean isDebug = true;//是否调试模式
  private String gameId = "";
  private String clientSecret = "";//游戏密钥
  private String tapClientId = "";//taptap的clientId
  private String tapClientToken = "";//taptap的token

  //设备信息
  private String macAddress = "";
  /**
   * These device fields start as empty strings until the setters fill them.
   */
  private String versionName = "";
  private String androidId = "";
  private String systemModel = "";
  private String deviceBrand = "";
  private String systemVersion = "";
  /**
   * Starts as "0" rather than an empty string, so an unset value still reads as a non-empty
   * placeholder.
   */
  private String OAID = "0";

  /**
   * Like OAID, defaults to "0" instead of an empty string until setTrackingDeviceId is called.
   */
  private String trackingDeviceId = "0";//监测设备ID

  private static SdkConfig instance;

  /**
   * Creates the instance on the first call and returns that same object on every later call, so
   * all setters and getters work on one shared state.
   */
  public static SdkConfig getInstance() {
    if (instance == null) {
      instance = new SdkConfig();
    }
    return instance;
  }

  private SdkConfig() {

  }

  public String getAndroidId() {
    return androidId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public String getDeviceBrand() {
    return deviceBrand;
  }

  public String getGameId() {
    return gameId;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public String getOAID() {
    return OAID;
  }

  public String getSystemModel() {
    return systemModel;
  }

  public String getSystemVersion() {
    return systemVersion;
  }

  public String getTapClientId() {
    return tapClientId;
  }

  public String getTapClientToken() {
    return tapClientToken;
  }

  public String getTrackingDeviceId() {
    return trackingDeviceId;
  }

  public String getVersionName() {
    return versionName;
  }

  public boolean isDebug() {
    return isDebug;
  }

  public void setDebug(boolean debug) {
    isDebug = debug;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public void setClientSecret(String clientSecret) {
    this.clientSecret = clientSecret;
  }

  public void setDeviceBrand(String deviceBrand) {
    this.deviceBrand = deviceBrand;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public void setOAID(String OAID) {
    this.OAID = OAID;
  }

  public void setSystemModel(String systemModel) {
    this.systemModel = systemModel;
  }

  public void setSystemVersion(String systemVersion) {
    this.systemVersion = systemVersion;
  }

  public void setTapClientId(String tapClientId) {
    this.tapClientId = tapClientId;
  }

  public void setTapClientToken(String tapClientToken) {
    this.tapClientToken = tapClientToken;
  }

  public void setTrackingDeviceId(String trackingDeviceId) {
    this.trackingDeviceId = trackingDeviceId;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  @Override
  public String toString() {
    // Builds the string in declaration order and writes each value as it is, so an unset field
    // appears as empty or as "0".
    return "SdkConfig >>> " +
            "{ isDebug = " + isDebug +
            ", gameId = " + gameId +
            ", clientSecret = " + clientSecret +
            ", tapClientId = " + tapClientId +
            ", tapClientToken = " + tapClientToken +
            ", macAddress = " + macAddress +
            ", versionName = " + versionName +
            ", androidId = " + androidId +
            ", systemModel = " + systemModel +
            ", deviceBrand = " + deviceBrand +
            ", systemVersion = " + systemVersion +
            ", OAID = " + OAID +
            ", trackingDeviceId = " + trackingDeviceId +
            " }";
  }
}
