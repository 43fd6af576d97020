package com.obtalor.gamecenter.sdk.pbase;

/**
 * Chat requests to the server. Each call returns the server reply as a string.
 */
public interface IChat {

    /**
     * 发送聊天消息给server
     * 
     * @param msgStr
     *            消息内容
     */
    String sendChatMsg(String msgStr);

    /**
     * 购买聊天次数
     * 
     * @param num
     *            次数
     */
    String buyChatNum(int num);

}
