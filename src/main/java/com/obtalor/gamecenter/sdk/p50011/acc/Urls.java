/*
 * Holds the server addresses as full string constants, grouped by path segment. user_v2, ac, ac2
 * and vr serve accounts and guests. aty serves activity and server ranks. pvp_v2 serves archives,
 * PvP and ranks, and settle and ml each hold one address. AcmBiz reads its addresses from here,
 * while AccNet repeats the same addresses as inline literals.
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

public class Urls {

   private static final String ROOT_HTTPS = "https://gamesvc.example/";
   private static final String ROOT = "https://gamesvc.example/";
   private static final String USER_CONTROL = "user_v2/";
   private static final String USER_CONTROL_NEW = "ac/";
   private static final String USER_CONTROL_NEW2 = "ac2/";
   private static final String PVP_CONTROL = "pvp_v2/";
   private static final String GUEST_CONTROL_NEW = "vr/";
   public static final String LOGIN = "https://gamesvc.example/user_v2/lg";
   /**
    * LOGIN1 and LOGIN2 sit under ac2 and are posted to by doLogin and doGameServerLogin. The vr
    * entries serve the two guest logins and the guest bind.
    */
   public static final String LOGIN1 = "https://gamesvc.example/ac2/g1";
   public static final String LOGIN2 = "https://gamesvc.example/ac2/g2";
   public static final String GUESTLOGIN = "https://gamesvc.example/vr/lg1";
   public static final String GUESTLOGIN2 = "https://gamesvc.example/vr/lg2";
   public static final String GUESTBIND = "https://gamesvc.example/vr/bd";
   /**
    * HEART is the address checkHeart posts its token and optional missOrder flag to. The same ac
    * segment also holds the recall-score upload used by UploadRecallScore.
    */
   public static final String HEART = "https://gamesvc.example/ac/ht";
   /**
    * These three aty addresses back the activity config and the server rank get and set calls in
    * AcmBiz, which send rank_type and score.
    */
   public static final String SERVER_ACTIVITY_CONFIG = "https://gamesvc.example/aty/gt";
   public static final String GET_SERVER_RANK_CONFIG = "https://gamesvc.example/aty/rnkGt";
   public static final String SET_SERVER_RANK_CONFIG = "https://gamesvc.example/aty/rnkSt";
   public static final String URL_ONLINE_RecallScore = "https://gamesvc.example/ac/aty.ups";
   /**
    * Each archive, score and rank constant with a V2 name ends in 2. It is the address the
    * matching ext-carrying method posts to through postL.
    */
   public static final String SET_ARCHIEVE = "https://gamesvc.example/pvp_v2/setAr";
   public static final String SET_ARCHIEVE_V2 = "https://gamesvc.example/pvp_v2/setAr2";
   public static final String GET_ARCHIEVE = "https://gamesvc.example/pvp_v2/getAr";
   public static final String DELETE_ARCHIEVE = "https://gamesvc.example/pvp_v2/rmAr";
   private static final String PVP_SETTLE = "settle/";
   public static final String PVP_VALIDATE = "https://gamesvc.example/pvp_v2/ck";
   public static final String GET_ARCHIEVE_V2 = "https://gamesvc.example/pvp_v2/getAr2";
   public static final String DEL_MAIL = "https://gamesvc.example/user_v2/mlRm";
   /**
    * DEL_MAIL_V2 breaks that suffix pattern: its address is under ml, not a copy of DEL_MAIL
    * ending in 2.
    */
   public static final String DEL_MAIL_V2 = "https://gamesvc.example/ml/recv";
   public static final String URL_GET_MAIL_LIST = "https://gamesvc.example/user_v2/mails";
   /**
    * PVP1_ constants back AccNet's getPvp and addPvpScore methods, and PVP3_ constants back its
    * 3V3 methods.
    */
   public static final String PVP1_NEAR_FIGHT_USERS = "https://gamesvc.example/pvp_v2/p1GetNl";
   public static final String PVP1_GET_RIVAL = "https://gamesvc.example/pvp_v2/p1GetRv";
   public static final String PVP1_ADD_SCORE = "https://gamesvc.example/pvp_v2/p1AddSc";
   public static final String PVP1_ADD_SCORE_V2 = "https://gamesvc.example/pvp_v2/p1AddSc2";
   public static final String PVP1_RANK = "https://gamesvc.example/pvp_v2/p1Rnk";
   public static final String PVP3_RIVAL = "https://gamesvc.example/pvp_v2/p3GetRv";
   public static final String PVP3_WIN = "https://gamesvc.example/pvp_v2/p3AddWn";
   public static final String PVP3_WIN_V2 = "https://gamesvc.example/pvp_v2/p3AddWn2";
   public static final String PVP3_TOP10 = "https://gamesvc.example/pvp_v2/p3Tp10Last";
   public static final String PVP3_WIN_RANKS = "https://gamesvc.example/pvp_v2/p3Rnk";
   public static final String PVP_SET_RANKS = "https://gamesvc.example/pvp_v2/stRs";
   public static final String PVP_SET_RANKS_V2 = "https://gamesvc.example/pvp_v2/stRs2";
   public static final String PVP_GET_RANKS = "https://gamesvc.example/pvp_v2/gtRs";
   public static final String UPDATE_NICKNAME = "https://gamesvc.example/user_v2/upNck";
   /**
    * PVP_WARREWARD is the only public address under settle and is the one getPVPWarRewardList
    * posts to.
    */
   public static final String PVP_WARREWARD = "https://gamesvc.example/settle/rw";

}
