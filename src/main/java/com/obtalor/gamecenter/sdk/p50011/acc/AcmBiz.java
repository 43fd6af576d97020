/*
 * Runs the login, guest and server activity requests as static calls. Each builds a JSONObject,
 * posts it to a constant from Urls and returns the raw reply text. The two token logins, doLogin
 * and doGuestBindLogin, also read the reply's data object and store its username and aid in the
 * AccUserLoginData singleton. Exceptions are logged, and the result is then an empty string, or
 * the raw reply when only the parsing failed.
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.p50011.AccUserLoginData;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class AcmBiz {

   /**
    * user_token is sent only when TextUtils.isEmpty finds it neither null nor empty. wx_token is
    * put as given, and wx_ctl_switch takes the LoadCheckNew parameter, with "0" passed as the
    * default.
    */
   public static String doLogin(String user_token, String wx_token) {
      GLog.i("\u6e38\u620f\u767b\u5f551");
      String response = "";

      try {
         JSONObject params = new JSONObject();
         if(!TextUtils.isEmpty(user_token)) {
            params.put("token", user_token);
         }

         params.put("wx_ctl_switch", ParamManager.getParamsKey("LoadCheckNew", "0"));
         params.put("wx_token", wx_token);
         // response is assigned before parsing, so a reply that isn't JSON is still returned to
         // the caller even though no login fields get stored.
         response = HttpClientSupport.postL(Urls.LOGIN1, params);
         JSONObject dataJson = (new JSONObject(response)).optJSONObject("data");
         if(dataJson != null) {
            // A missing username or aid is passed to the setters as an empty string. A reply with
            // no data object leaves AccUserLoginData untouched.
            String username = dataJson.optString("username", "");
            String aid = dataJson.optString("aid", "");
            AccUserLoginData.Instance().setPlatUserName(username);
            AccUserLoginData.Instance().setPlatUserId(aid);
         }
      } catch (Exception ex) {
         Log.printStackTrace(ex);
      }

      return response;
   }

   /**
    * Posts an empty body object to LOGIN2 through postL, while the two guest calls below use
    * postValid with GUESTLOGIN and GUESTLOGIN2.
    */
   public static String doGameServerLogin() {
      try {
         JSONObject param = new JSONObject();
         return HttpClientSupport.postL(Urls.LOGIN2, param);
      } catch (Exception ex) {
         Log.printStackTrace(ex);
         return "";
      }
   }

   public static String doGameGuestLogin() {
      try {
         JSONObject param = new JSONObject();
         return HttpClientUtil.postValid(Urls.GUESTLOGIN, param);
      } catch (Exception ex) {
         Log.printStackTrace(ex);
         return "";
      }
   }

   public static String doGuestServerLogin() {
      try {
         JSONObject param = new JSONObject();
         return HttpClientUtil.postValid(Urls.GUESTLOGIN2, param);
      } catch (Exception ex) {
         Log.printStackTrace(ex);
         return "";
      }
   }

   public static String getServerActivityConfig() {
      GLog.i("getServerActivityConfig ");
      String response = "";

      try {
         JSONObject param = new JSONObject();
         response = HttpClientUtil.postValid(Urls.SERVER_ACTIVITY_CONFIG, param);
      } catch (Exception ex) {
         Log.printStackTrace(ex);
      }

      return response;
   }

   public static String getSeverRankData(String rankType) {
      GLog.i("getSeverRankData " + rankType);
      String response = "";

      try {
         JSONObject param = new JSONObject();
         param.put("rank_type", rankType);
         response = HttpClientUtil.postValid(Urls.GET_SERVER_RANK_CONFIG, param);
      } catch (Exception ex) {
         Log.printStackTrace(ex);
      }

      return response;
   }

   /**
    * The caller's value is sent under the score key. It pairs with getSeverRankData through the
    * shared rank_type key.
    */
   public static String setSeverRankData(String rankType, String value) {
      GLog.i("setSeverRankData " + rankType + "," + value);
      String response = "";

      try {
         JSONObject param = new JSONObject();
         param.put("rank_type", rankType);
         param.put("score", value);
         response = HttpClientUtil.postValid(Urls.SET_SERVER_RANK_CONFIG, param);
      } catch (Exception ex) {
         Log.printStackTrace(ex);
      }

      return response;
   }

   /**
    * Uses the same token and data handling as doLogin, but posts through postValid to GUESTBIND
    * and sends no wx fields.
    */
   public static String doGuestBindLogin(String user_token) {
      GLog.i("doGuestBindLogin");
      String response = "";

      try {
         JSONObject params = new JSONObject();
         if(!TextUtils.isEmpty(user_token)) {
            params.put("token", user_token);
         }

         response = HttpClientUtil.postValid(Urls.GUESTBIND, params);
         JSONObject dataJson = (new JSONObject(response)).optJSONObject("data");
         if(dataJson != null) {
            String username = dataJson.optString("username", "");
            String aid = dataJson.optString("aid", "");
            AccUserLoginData.Instance().setPlatUserName(username);
            AccUserLoginData.Instance().setPlatUserId(aid);
         }
      } catch (Exception ex) {
         Log.printStackTrace(ex);
      }

      return response;
   }
}
