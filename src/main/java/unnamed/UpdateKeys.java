/*
 * String keys held as interface constants, which are implicitly public static final. The values
 * mix naming styles, and failCauseKey and failReasonKey are distinct strings, so each key must be
 * used exactly as declared.
 */
package unnamed;

public interface UpdateKeys {
  String statusKey = "status";
  String updateInfoKey = "updatesdk_update_info";
  String failCauseKey = "failcause";
  String compulsoryCancelKey = "compulsoryUpdateCancel";
  /**
   * 下载状态
   */
  String downloadStatusKey = "downloadStatus";
  /**
   * 安装状态
   */
  String installStateKey = "installState";
  /**
   * 安装类型
   */
  String installTypeKey = "installType";
  /**
   * 失败原因
   */
  String failReasonKey = "failreason";
  /**
   * 弹框状态
   */
  String dialogStatusKey = "dialogstatus";
  /**
   * 请求方类型
   */
  String requestSignKey = "requestsign";
  /**
   * 按钮状态
   */
  String buttonStatusKey = "buttonstatus";
}
