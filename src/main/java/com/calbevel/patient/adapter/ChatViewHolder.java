/*
 * Holds only public view references plus its owning adapter. Nothing here reads or writes them, so
 * each field stays null until the adapter assigns it.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbevel.widget.ChatBgLayout;
import com.calbevel.widget.SweetText;

/**
 * Cached views of one chat row, found once in ChatAdapter.initViewHolder: the left (received)
 * and right (sent) bubbles of every message kind, the time line and the notification line.
 */
class ChatViewHolder {

	/**
	 * Final, so a holder stays bound to the adapter it was built for.
	 */
	final ChatAdapter adapter;

	public View body;
	public TextView notification;
	public TextView leftMessageType;
	public TextView rightMessageType;
	public ViewGroup leftLayout;
	public ViewGroup rightLayout;
	public ImageView leftHead;
	public ImageView rightHead;
	public SweetText leftText;
	public SweetText rightText;
	public ChatBgLayout leftMsgBody;
	public ChatBgLayout rightMsgBody;
	public View leftTitle;
	public View leftTitleHolder;
	public TextView leftName;
	public View leftDocInfo;
	public TextView leftDocTitle;
	public TextView timeText;
	public View leftAudio;
	public TextView leftAudioText;
	public View rightAudio;
	public TextView rightAudioText;
	/**
	 * Only sent bubbles carry a status icon and a loading spinner; received bubbles have no
	 * matching fields.
	 */
	public ImageView rightHint;
	public ProgressBar rightHintLoading;
	public ImageView leftAudioIcon;
	public ImageView rightAudioIcon;
	/**
	 * An unread marker exists for received audio only.
	 */
	public ImageView leftVoiceUnread;
	public View leftHongbao;
	public View rightHongbao;
	/**
	 * Account cards split into a doctor part and an organisation part on each side, each with its
	 * own name and brief fields.
	 */
	public View leftAccountCard;
	public ImageView leftAccountHeader;
	public View leftAccountDocInfo;
	public TextView leftAccountPatientName;
	public TextView leftAccountDocName;
	public TextView leftAccountDocContract;
	public TextView leftAccountDocBrief;
	public TextView leftAccountDocTitle;
	public View leftAccountOrgInfo;
	public TextView leftAccountOrgName;
	public TextView leftAccountOrgBrief;
	public View rightAccountCard;
	public ImageView rightAccountHeader;
	public View rightAccountDocInfo;
	public TextView rightAccountPatientName;
	public TextView rightAccountDocName;
	public TextView rightAccountDocContract;
	public TextView rightAccountDocBrief;
	public TextView rightAccountDocTitle;
	public View rightAccountOrgInfo;
	public TextView rightAccountOrgName;
	public TextView rightAccountOrgBrief;
	/**
	 * Article fields come in left/right pairs for image, title, brief and container.
	 */
	public ImageView leftArticleImage;
	public ImageView rightArticleImage;
	public TextView leftArticleTitle;
	public TextView rightArticleTitle;
	public TextView leftArticleBrief;
	public TextView rightArticleBrief;
	public View leftArticle;
	public View rightArticle;
	/**
	 * Blood pressure has only received-side fields, with no right counterpart.
	 */
	public View leftBloodPressure;
	public SweetText leftBloodPressureText;
	public TextView leftBloodPressureTime;
	public TextView leftBloodPressureStar;
	public TextView leftBloodPressureRecord;
	/**
	 * Diet bubbles exist on both sides, but only the received one has star and record labels.
	 */
	public View rightDiet;
	public ImageView rightDietImage;
	public TextView rightDietMeal;
	public TextView rightDietHeatLabel;
	public TextView rightDietHeat;
	public TextView rightDietWord;
	public TextView rightDietTime;
	public View leftDiet;
	public ImageView leftDietImage;
	public TextView leftDietMeal;
	public TextView leftDietHeatLabel;
	public TextView leftDietHeat;
	public TextView leftDietWord;
	public TextView leftDietTime;
	public TextView leftDietStar;
	public TextView leftDietRecord;
	/**
	 * The evaluate block has no side and has its own five star views, separate from any bubble.
	 */
	public View evaluateLayout;
	public TextView evaluateGradeWord;
	public TextView evaluateCloseHint;
	public ImageView star1;
	public ImageView star2;
	public ImageView star3;
	public ImageView star4;
	public ImageView star5;
	/**
	 * Three V markers: one for the left name line and one in each side's account card.
	 */
	public ImageView leftDocV;
	public View leftAccountDocV;
	public View rightAccountDocV;

	ChatViewHolder(ChatAdapter adp) {
		adapter = adp;
	}
}
