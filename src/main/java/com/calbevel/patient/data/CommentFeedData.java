/*
 * Plain holder for the parsed parts of a comment push message, with public fields filled by the
 * constructor.
 */
package com.calbevel.patient.data;

/**
 *  评论推送消息处理类。保存评论推送消息内容解析数据
 */
public class CommentFeedData {

	//评论消息发送者名称
	public String mUserName;
	//评论消息
	public String mCommentMsg;
	//评论消息发送时间
	public String mCommentTime;
	//评论的对象名称
	public String mCommentFrom;
	//发送的消息
	public String mFeedMsg;
	//消息类型
	public int mFeedType;

	/**
	 * Stores the arguments as given, with no null checks or copying.
	 */
	public CommentFeedData(String mUserName, String mCommentMsg, String mCommentTime,
						   String mCommentFrom, String mFeedMsg, int mFeedType) {
		this.mUserName = mUserName;
		this.mCommentMsg = mCommentMsg;
		this.mCommentTime = mCommentTime;
		this.mCommentFrom = mCommentFrom;
		this.mFeedMsg = mFeedMsg;
		this.mFeedType =mFeedType;
	}
}
