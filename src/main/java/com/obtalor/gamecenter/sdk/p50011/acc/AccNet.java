/*
 * Wraps each game-server call in one method: it packs the arguments into a new JSONObject under
 * fixed keys, posts it to a fixed address and hands back the reply string. Plain calls go through
 * HttpClientUtil.postJSON or postValid. The V2 variants add an ext field and go through
 * HttpClientSupport.postL instead. Apart from checkHeart reading a stored token, no state is kept
 * between calls. Any exception is printed and turned into a fallback: an empty string for most
 * methods, but null for the three mail calls, so callers must check for both.
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * Every address here is written inline and equals a constant in Urls, so changing an address there
 * must be repeated in the matching method here.
 */
public class AccNet {

   /**
    * The caller's game JSON is sent as one string value under user_data, not merged in as nested
    * fields. Failures are logged through Log rather than printed, and they yield an empty string.
    */
   public String getGameParam(String gamejson) {
      JSONObject param = new JSONObject();

      try {
         param.put("user_data", gamejson);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/ck", param);
      } catch (Exception e) {
         Log.printStackTrace(e);
         return "";
      }
   }

   public String gameArchive(String data) {
      try {
         JSONObject param = new JSONObject();
         param.put("data", data);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/setAr", param);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Sends the same data key as gameArchive plus ext, posted to setAr2 through
    * HttpClientSupport.postL instead of postJSON.
    */
   public String gameArchiveV2(String data, String ext) {
      try {
         JSONObject param = new JSONObject();
         param.put("data", data);
         param.put("ext", ext);
         return HttpClientSupport.postL("https://gamesvc.example/pvp_v2/setAr2", param);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String getgameArchive(String type) {
      try {
         JSONObject param = new JSONObject();
         param.put("archive_type", type);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/getAr", param);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Passes null rather than an empty JSONObject as the body, as getPvpUserList,
    * get3V3RandomByRange and get3V3Top10 also do.
    */
   public String resetgameArchive() {
      try {
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/rmAr", null);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * The heartbeat payload is built from two parts, an optional missOrder flag and the stored
    * token, then posted to the same address as Urls.HEART.
    */
   public String checkHeart() {
      try {
         JSONObject param = new JSONObject();

         // Request missed-order handling only when the VIVO payment platform class is present
         try {
            // Class.forName throws ClassNotFoundException when the class is absent. The inner
            // catch swallows it, so the heartbeat is still sent, only without missOrder.
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
            param.put("missOrder", "1");
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The token is read from SharePreSaver under key token, passing an empty string as the
         // default value.
         param.put("token", SharePreSaver.get(SDKConfig.getActivity(), "token", ""));
         return HttpClientUtil.postJSON("https://gamesvc.example/ac/ht", param);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Unlike most methods here, it posts through postValid and returns null, not an empty string,
    * on failure. The ids argument is sent as one string under mail_ids.
    */
   public String delMailList(String ids) {
      try {
         JSONObject param = new JSONObject();
         param.put("mail_ids", ids);
         return HttpClientUtil.postValid("https://gamesvc.example/user_v2/mlRm", param);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Adds ext and posts to ml/recv, outside the user_v2 path that the other two mail calls use. A
    * failure here also yields null.
    */
   public String delMailListV2(String ids, String ext) {
      try {
         JSONObject param = new JSONObject();
         param.put("mail_ids", ids);
         param.put("ext", ext);
         return HttpClientSupport.postL("https://gamesvc.example/ml/recv", param);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Posts an empty object and parses the reply into a JSONObject. Any exception, including one
    * from parsing a reply that isn't a JSON object, ends in the catch and returns null.
    */
   public JSONObject getUserMailList() {
      try {
         JSONObject param = new JSONObject();
         String data = HttpClientUtil.postValid("https://gamesvc.example/user_v2/mails", param);
         return new JSONObject(data);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public String getPvpUserList() {
      try {
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p1GetNl", null);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String getPvpUserData(String rival_id) {
      try {
         JSONObject param = new JSONObject();
         param.put("rival_id", rival_id);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p1GetRv", param);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * All four values travel as strings exactly as given. Nothing is parsed or range-checked here,
    * so formatting them is left to the caller.
    */
   public String addPvpScore(String isWin, String rivalScore, String maxCount, String my_score) {
      try {
         JSONObject params = new JSONObject();
         params.put("is_win", isWin);
         params.put("rival_score", rivalScore);
         params.put("max_count", maxCount);
         params.put("my_score", my_score);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p1AddSc", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String addPvpScoreV2(String isWin, String rivalScore, String maxCount, String my_score, String ext) {
      try {
         JSONObject params = new JSONObject();
         params.put("is_win", isWin);
         params.put("rival_score", rivalScore);
         params.put("max_count", maxCount);
         params.put("my_score", my_score);
         params.put("ext", ext);
         return HttpClientSupport.postL("https://gamesvc.example/pvp_v2/p1AddSc2", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * limit arrives as a String and is sent unchanged, whereas get3V3Rank takes an int.
    */
   public String getPvpRank(String limit) {
      try {
         JSONObject json = new JSONObject();
         json.put("limit", limit);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p1Rnk", json);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String get3V3RandomByRange() {
      try {
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p3GetRv", null);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String save3V3Score(String isWin, String maxCount) {
      try {
         JSONObject params = new JSONObject();
         params.put("is_win", isWin);
         params.put("max_count", maxCount);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p3AddWn", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String save3V3ScoreV2(String isWin, String maxCount, String ext) {
      try {
         JSONObject params = new JSONObject();
         params.put("is_win", isWin);
         params.put("max_count", maxCount);
         params.put("ext", ext);
         return HttpClientSupport.postL("https://gamesvc.example/pvp_v2/p3AddWn2", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String get3V3Top10() {
      try {
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p3Tp10Last", null);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * The int is turned into its decimal text, so 10 is sent as "10", the same string form that
    * getPvpRank sends.
    */
   public String get3V3Rank(int limit) {
      try {
         JSONObject json = new JSONObject();
         json.put("limit", "" + limit);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/p3Rnk", json);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * The rank name goes under type and the score under value. getAllRanks queries with the same
    * type key.
    */
   public String setAllRanks(String rankName, String rankScore) {
      try {
         JSONObject params = new JSONObject();
         params.put("type", rankName);
         params.put("value", rankScore);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/stRs", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String setAllRanksV2(String rankName, String rankScore, String ext) {
      try {
         JSONObject params = new JSONObject();
         params.put("type", rankName);
         params.put("value", rankScore);
         params.put("ext", ext);
         return HttpClientSupport.postL("https://gamesvc.example/pvp_v2/stRs2", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String getAllRanks(String rankName) {
      try {
         JSONObject params = new JSONObject();
         params.put("type", rankName);
         return HttpClientUtil.postJSON("https://gamesvc.example/pvp_v2/gtRs", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Building the payload and posting it sit in separate try blocks. If a put fails, the request
    * is still sent with whatever fields were already added.
    */
   public String updateUser(String nickname, String phone) {
      JSONObject param = new JSONObject();

      try {
         param.put("nickname", nickname);
         // phone is added only when it is non-null and non-empty, so the server gets no phone key
         // rather than a blank one. A null nickname is also absent, because JSONObject.put removes
         // the key when given a null value.
         if (phone != null && !"".equals(phone)) {
            param.put("phone", phone);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         return HttpClientUtil.postJSON("https://gamesvc.example/user_v2/upNck", param);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public String getPVPWarRewardList(String types) {
      try {
         JSONObject params = new JSONObject();
         // Concatenating with an empty string turns a null types argument into the text "null"
         // instead of dropping the key.
         params.put("type", "" + types);
         return HttpClientUtil.postJSON("https://gamesvc.example/settle/rw", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * aty_id and score are put as JSON numbers, not strings as in most calls here, so a score of
    * 250 is sent as 250 without quotes.
    */
   public String UploadRecallScore(String ext, int aty_id, int score) {
      try {
         JSONObject params = new JSONObject();
         params.put("ext", ext);
         params.put("aty_id", aty_id);
         params.put("score", score);
         return HttpClientUtil.postJSON("https://gamesvc.example/ac/aty.ups", params);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * The V2 form of getgameArchive: it sends the same archive_type key plus ext, through postL to
    * getAr2.
    */
   public String getgameArchiveTV2(String type, String ext) {
      try {
         JSONObject param = new JSONObject();
         param.put("archive_type", type);
         param.put("ext", ext);
         return HttpClientSupport.postL("https://gamesvc.example/pvp_v2/getAr2", param);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }
}
