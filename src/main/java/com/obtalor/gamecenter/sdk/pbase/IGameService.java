/*
 * Server calls that GameServiceManager runs on worker threads, and every method except
 * getUserMailList returns a string that is forwarded unchanged to Unity.
 */
package com.obtalor.gamecenter.sdk.pbase;

import org.json.JSONObject;

public interface IGameService {

    /**
     * 心跳留存等用户留存数据
     */
    String checkHeart();

    /**
     * 删除邮件
     */
    String delMailList(String mailIds);

    /**
     * 删除邮件--版本2
     */
    String delMailListV2(String mailIds, String ext);

    /**
     * 获取邮件列表
     */
    JSONObject getUserMailList();
    
    /**
     * 上传玩家分数值到服务端
     */
    String UploadRecallScore( String srv_call_type,final int aty_id,final int score);

}
