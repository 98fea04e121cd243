/*
 * Rating screen for a consultation: it reads order ID, doctor ID and a starting star count from
 * the intent, then lets the user change the stars, pick tags and toggle anonymity before
 * submitting. starCount is the shared state: refreshStars redraws the five star images, the grade
 * word and the tag list from it, replacing any tags picked before. onSave collects the selected
 * tag texts and sends a comment request, and handleMessage ends the page with the star count as
 * result on success or shows a failure. The page slides up on launch, and closeWithAnimation
 * slides it down.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.WriteConsultComment;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.tag.TagItem;
import com.calbevel.widget.tag.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class EvaluateActivity extends PatientBaseActivity {
	private CommonTitle titleBar;
	/** 星星 **/
	ImageView firstStar, secondStar, thirdStar, fourthStar, fifthStar;
	/** 等级 **/
	private TextView gradeText;
	/** 匿名评价 **/
	private TextView anonymousText;
	/** 标签列表 **/
	private TagListView tagList;
	/** 评论 **/
	private EditText commentEdit;

	/** 勾选状态图标 **/
	private Drawable checkedIcon, uncheckedIcon;
	/** 订单ID **/
	private String orderId;
	/** 医生ID **/
	private String doctorId;
	/** 是否匿名 **/
	boolean anonymous = false;
	/** 星星数量 **/
	int starCount = 4;
	/** 当前星级的标签数据 **/
	private List selectedTags = new ArrayList();

	/** 点击星星的监听器 **/
	private View.OnClickListener starClickListener = new EvaluateScoreClickListener(this);;

	/**
	 * Started for result with request code 1; the caller gets the final star count back under
	 * intent.evaluate.star.
	 */
	public static void launch(Activity activity, String orderId, String doctorId, int starCount) {
		Intent intent = new Intent();
		intent.putExtra("intent.order.id", orderId);
		intent.putExtra("intent.doctor.id", doctorId);
		intent.putExtra("intent.evaluate.star", starCount);
		intent.setClass(activity, EvaluateActivity.class);
		activity.startActivityForResult(intent, 1);
		// This enter animation pairs with the exit animation in closeWithAnimation.
		activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
	}

	/**
	 * 读取参数
	 */
	private void readArguments() {
		final Intent intent = getIntent();
		// Defaults to 4 stars when the extra is absent.
		starCount = intent.getIntExtra("intent.evaluate.star", 4);
		orderId = intent.getStringExtra("intent.order.id");
		doctorId = intent.getStringExtra("intent.doctor.id");
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		titleBar = (CommonTitle) findViewById(R.id.evaluate_title);
		titleBar.setCenterText(R.string.evaluate_title);
		titleBar.setRightText(R.string.cancel);
		titleBar.setRightClickListener(new EvaluateClickListener(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		firstStar = (ImageView) findViewById(R.id.evaluate_star_1);
		secondStar = (ImageView) findViewById(R.id.evaluate_star_2);
		thirdStar = (ImageView) findViewById(R.id.evaluate_star_3);
		fourthStar = (ImageView) findViewById(R.id.evaluate_star_4);
		fifthStar = (ImageView) findViewById(R.id.evaluate_star_5);
		// 设置监听器
		firstStar.setOnClickListener(starClickListener);
		secondStar.setOnClickListener(starClickListener);
		thirdStar.setOnClickListener(starClickListener);
		fourthStar.setOnClickListener(starClickListener);
		fifthStar.setOnClickListener(starClickListener);
		gradeText = (TextView) findViewById(R.id.evaluate_grade_word);
		tagList = (TagListView) findViewById(R.id.evaluate_flow_layout);
		// refreshStars needs the star views, gradeText and tagList found above.
		refreshStars();
		tagList.setOnTagClickListener(new EvaluateTagListener(this));
		checkedIcon = getResources().getDrawable(R.drawable.icon_check);
		// Compound drawables need bounds before setCompoundDrawables can show them; the bounds
		// come from the icon's minimum size.
		checkedIcon.setBounds(0, 0, checkedIcon.getMinimumHeight(), checkedIcon.getMinimumWidth());
		uncheckedIcon = getResources().getDrawable(R.drawable.icon_uncheck);
		uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumHeight(), uncheckedIcon.getMinimumWidth());
		anonymousText = (TextView) findViewById(R.id.evaluate_anonymous);
		// anonymous starts false, so the unchecked icon shows first.
		refreshAnonymous();
		anonymousText.setOnClickListener(new EvaluateToggleClickListener(this));
		commentEdit = (EditText) findViewById(R.id.evaluate_edit);
	}

	/**
	 * 刷新是否匿名显示
	 */
	final void refreshAnonymous() {
		if (anonymous) {
			anonymousText.setCompoundDrawables(checkedIcon, null, null, null);
		} else {
			anonymousText.setCompoundDrawables(uncheckedIcon, null, null, null);
		}
	}

	/**
	 * 根据星级取等级文案
	 */
	private String getGradeWord() {
		final String[] array = getResources().getStringArray(R.array.evaluate_grade_word);
		// Star counts outside 1..array length give an empty grade word; otherwise 3 stars maps to
		// the third entry.
		if (array == null || starCount > array.length || starCount < 1) {
			return "";
		}
		return array[starCount - 1];
	}

	/**
	 * 根据星级取等级标签
	 */
	private String[] getGradeTags() {
		// Any count other than 1 to 4, including 0, uses the five-star tag set.
		switch (starCount) {
		case 1:
			return getResources().getStringArray(R.array.evaluate_grade_tag_1);
		case 2:
			return getResources().getStringArray(R.array.evaluate_grade_tag_2);
		case 3:
			return getResources().getStringArray(R.array.evaluate_grade_tag_3);
		case 4:
			return getResources().getStringArray(R.array.evaluate_grade_tag_4);
		default:
			return getResources().getStringArray(R.array.evaluate_grade_tag_5);
		}
	}

	/**
	 * 刷新星星
	 */
	final void refreshStars() {
		// Counts 0 to 5 fill that many stars from the left; any other value leaves the images as
		// they were.
		switch (starCount) {
		case 1:
			firstStar.setImageResource(R.drawable.star_full);
			secondStar.setImageResource(R.drawable.star_blank);
			thirdStar.setImageResource(R.drawable.star_blank);
			fourthStar.setImageResource(R.drawable.star_blank);
			fifthStar.setImageResource(R.drawable.star_blank);
			break;
		case 2:
			firstStar.setImageResource(R.drawable.star_full);
			secondStar.setImageResource(R.drawable.star_full);
			thirdStar.setImageResource(R.drawable.star_blank);
			fourthStar.setImageResource(R.drawable.star_blank);
			fifthStar.setImageResource(R.drawable.star_blank);
			break;
		case 3:
			firstStar.setImageResource(R.drawable.star_full);
			secondStar.setImageResource(R.drawable.star_full);
			thirdStar.setImageResource(R.drawable.star_full);
			fourthStar.setImageResource(R.drawable.star_blank);
			fifthStar.setImageResource(R.drawable.star_blank);
			break;
		case 4:
			firstStar.setImageResource(R.drawable.star_full);
			secondStar.setImageResource(R.drawable.star_full);
			thirdStar.setImageResource(R.drawable.star_full);
			fourthStar.setImageResource(R.drawable.star_full);
			fifthStar.setImageResource(R.drawable.star_blank);
			break;
		case 5:
			firstStar.setImageResource(R.drawable.star_full);
			secondStar.setImageResource(R.drawable.star_full);
			thirdStar.setImageResource(R.drawable.star_full);
			fourthStar.setImageResource(R.drawable.star_full);
			fifthStar.setImageResource(R.drawable.star_full);
			break;
		case 0:
			firstStar.setImageResource(R.drawable.star_blank);
			secondStar.setImageResource(R.drawable.star_blank);
			thirdStar.setImageResource(R.drawable.star_blank);
			fourthStar.setImageResource(R.drawable.star_blank);
			fifthStar.setImageResource(R.drawable.star_blank);
			break;
		}
		// 刷新等级文案
		gradeText.setText(getGradeWord());
		// 清除旧标签
		selectedTags.clear();
		// The tag list is rebuilt from scratch with every tag unselected, so changing the star
		// count drops earlier tag choices.
		final String[] tagArray = getGradeTags();
		for (String tagText : tagArray) {
			TagItem tagItem = new TagItem();
			tagItem.setSelected(false);
			tagItem.setText(tagText);
			selectedTags.add(tagItem);
		}
		tagList.setTags(selectedTags, true);
	}

	/**
	 * Message 1 is treated as a successful submit and 2 as a failed one; both hide the loading
	 * shown by onSave.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			hideLoading();
			final Intent intent = new Intent();
			intent.putExtra("intent.evaluate.star", starCount);
			setResult(RESULT_OK, intent);
			closeWithAnimation();
			break;
		case 2:
			hideLoading();
			showLoadFailed();
			break;
		}
	}

	/**
	 * 以特殊动画关闭
	 */
	public void closeWithAnimation() {
		finish();
		// The exit animation is set right after finish so it replaces the default transition.
		overridePendingTransition(0, R.anim.anim_from_top_down);
	}

	/**
	 * Back also closes with the slide-down animation instead of the default.
	 */
	@Override
	public void onBackPressed() {
		closeWithAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pageName is set before super.onCreate so it is in place while the base class runs its
		// onCreate.
		pageName = "EvaluateActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		// Arguments are read first because initViews draws the stars from starCount.
		readArguments();
		initTitle();
		initViews();
	}

	/**
	 * 点击提交
	 */
	public void onSave(View view) {
		// Loading stays visible until handleMessage hides it.
		showLoading(R.string.saving);
		final List tags = tagList.getTags();
		List selectedTexts = new ArrayList();
		// Only selected tags are sent, by their text.
		for (Object tag : tags) {
			final TagItem tagItem = (TagItem) tag;
			if (tagItem.isSelected()) {
				selectedTexts.add(tagItem.getText());
			}
		}
		// The comment text is sent as typed, possibly empty, together with the star count and the
		// anonymity flag.
		WriteConsultComment data = new WriteConsultComment(orderId, doctorId, starCount, selectedTexts, anonymous,
				commentEdit.getText().toString());
		ApiClient.getInstance().writeComment(data, new EvaluateResponseListener(this));
	}
}
