package com.calbevel.patient;

/**
 * Styleable arrays and index constants for custom view attributes. Each array lists attribute
 * resource ids in ascending order. Each Name_attr constant is the position of that attribute in
 * the Name array, and so the index into the TypedArray read with it. For example,
 * CirclePageIndicator_fillColor = 3 picks 0x7f01000f. Ids starting 0x0101 are framework
 * attributes, matching the android_ prefix in their constant names. One id can sit in more than
 * one array at different positions: 0x010100c4 is index 0 in CirclePageIndicator
 * (android_orientation) and index 1 in FlowLayout (android_orientation). So a constant is only
 * meaningful with its own array. Constants are not in array order here; FlowLayout_weightDefault =
 * 4 follows FlowLayout_debugDraw = 3 textually. If an array is reordered or gains entries, every
 * index constant for it must be renumbered to match. Otherwise lookups read the wrong attribute.
 */
public final class StyleableIds {
	  // aapt resource value: { 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 }
	  public static final int[] AbstractWheelView = {
	      0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
	      0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
	      0x7f010009
	  };
	  // aapt resource value: { 0x7f01000a }
	  public static final int[] ActionBar = {
	      0x7f01000a
	  };
	  // aapt resource value: { 0x7f01000b }
	  public static final int[] ChatBg = {
	      0x7f01000b
	  };
	  // aapt resource value: { 0x7f01000c, 0x7f01000d }
	  public static final int[] CheckButton = {
	      0x7f01000c, 0x7f01000d
	  };
	  // aapt resource value: { 0x010100c4, 0x010100d4, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014 }
	  public static final int[] CirclePageIndicator = {
	      0x010100c4, 0x010100d4, 0x7f01000e, 0x7f01000f,
	      0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
	      0x7f010014
	  };
	  // aapt resource value: { 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018 }
	  public static final int[] CommonArrowBtn = {
	      0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
	  };
	  // aapt resource value: { 0x7f010019, 0x7f01001a }
	  public static final int[] CommonBtn = {
	      0x7f010019, 0x7f01001a
	  };
	  // aapt resource value: { 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020 }
	  public static final int[] CommonEditView = {
	      0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
	      0x7f01001f, 0x7f010020
	  };
	  // aapt resource value: { 0x7f010021, 0x7f010022, 0x7f010023 }
	  public static final int[] CommonTitle = {
	      0x7f010021, 0x7f010022, 0x7f010023
	  };
	  // aapt resource value: { 0x7f010024 }
	  public static final int[] EmptyView = {
	      0x7f010024
	  };
	  // aapt resource value: { 0x010100af, 0x010100c4, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 }
	  public static final int[] FlowLayout = {
	      0x010100af, 0x010100c4, 0x7f010025, 0x7f010026,
	      0x7f010027, 0x7f010028
	  };
	  // aapt resource value: { 0x010100b3, 0x7f010029, 0x7f01002a }
	  public static final int[] FlowLayout_LayoutParams = {
	      0x010100b3, 0x7f010029, 0x7f01002a
	  };
	  // aapt resource value: { 0x7f01002b, 0x7f01002c, 0x7f01002d }
	  public static final int[] HorizontalList = {
	      0x7f01002b, 0x7f01002c, 0x7f01002d
	  };
	  // aapt resource value: { 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033 }
	  public static final int[] ImageGallary = {
	      0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
	      0x7f010032, 0x7f010033
	  };
	  // aapt resource value: { 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037 }
	  public static final int[] ListViewEx = {
	      0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
	  };
	  // aapt resource value: { 0x7f010038, 0x7f010039, 0x7f01003a }
	  public static final int[] OverScroll = {
	      0x7f010038, 0x7f010039, 0x7f01003a
	  };
	  // aapt resource value: { 0x7f01003b }
	  public static final int[] ViewPagerIndicator = {
	      0x7f01003b
	  };
	  // aapt resource value: { 0x7f01003c }
	  public static final int[] WheelHorizontalView = {
	      0x7f01003c
	  };
	  // aapt resource value: { 0x7f01003d }
	  public static final int[] WheelVerticalView = {
	      0x7f01003d
	  };
	  // aapt resource value: 0
	  public static final int ActionBar_title = 0;

	  // aapt resource value: 0
	  public static final int ChatBg_isLeft = 0;

	  // aapt resource value: 0
	  public static final int CheckButton_left = 0;

	  // aapt resource value: 1
	  public static final int CheckButton_right = 1;

	  // aapt resource value: 0
	  public static final int CirclePageIndicator_android_orientation = 0;

	  // aapt resource value: 1
	  public static final int CirclePageIndicator_android_background = 1;

	  // aapt resource value: 2
	  public static final int CirclePageIndicator_centered = 2;

	  // aapt resource value: 3
	  public static final int CirclePageIndicator_fillColor = 3;

	  // aapt resource value: 4
	  public static final int CirclePageIndicator_pageColor = 4;

	  // aapt resource value: 5
	  public static final int CirclePageIndicator_radius = 5;

	  // aapt resource value: 6
	  public static final int CirclePageIndicator_snap = 6;

	  // aapt resource value: 7
	  public static final int CirclePageIndicator_strokeColor = 7;

	  // aapt resource value: 8
	  public static final int CirclePageIndicator_strokeWidth = 8;

	  // aapt resource value: 2
	  public static final int CommonArrowBtn_hint = 2;

	  // aapt resource value: 3
	  public static final int CommonArrowBtn_hint_style = 3;

	  // aapt resource value: 0
	  public static final int CommonArrowBtn_text = 0;

	  // aapt resource value: 1
	  public static final int CommonArrowBtn_text_style = 1;

	  // aapt resource value: 1
	  public static final int CommonBtn_size = 1;

	  // aapt resource value: 0
	  public static final int CommonBtn_type = 0;

	  // aapt resource value: 2
	  public static final int CommonEditView_hintText = 2;

	  // aapt resource value: 4
	  public static final int CommonEditView_maxEms = 4;

	  // aapt resource value: 5
	  public static final int CommonEditView_maxLength = 5;

	  // aapt resource value: 3
	  public static final int CommonEditView_maxLines = 3;

	  // aapt resource value: 0
	  public static final int CommonEditView_tag = 0;

	  // aapt resource value: 1
	  public static final int CommonEditView_tagWidth = 1;

	  // aapt resource value: 1
	  public static final int CommonTitle_centerText = 1;

	  // aapt resource value: 0
	  public static final int CommonTitle_leftText = 0;

	  // aapt resource value: 2
	  public static final int CommonTitle_rightText = 2;

	  // aapt resource value: 0
	  public static final int EmptyView_txt = 0;

	  // aapt resource value: 4
	  public static final int FlowLayout_weightDefault = 4;

	  // aapt resource value: 3
	  public static final int FlowLayout_debugDraw = 3;

	  // aapt resource value: 0
	  public static final int FlowLayout_android_gravity = 0;

	  // aapt resource value: 1
	  public static final int FlowLayout_android_orientation = 1;

	  // aapt resource value: 5
	  public static final int FlowLayout_maxlines = 5;

	  // aapt resource value: 2
	  public static final int FlowLayout_layoutDirection = 2;

	  // aapt resource value: 0
	  public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;

	  // aapt resource value: 1
	  public static final int FlowLayout_LayoutParams_layout_newLine = 1;

	  // aapt resource value: 2
	  public static final int FlowLayout_LayoutParams_layout_weight = 2;

	  // aapt resource value: 0
	  public static final int HorizontalList_child_width = 0;

	  // aapt resource value: 1
	  public static final int HorizontalList_child_height = 1;

	  // aapt resource value: 2
	  public static final int HorizontalList_scale = 2;

	  // aapt resource value: 0
	  public static final int ImageGallary_gallary_width = 0;

	  // aapt resource value: 1
	  public static final int ImageGallary_gallary_height = 1;

	  // aapt resource value: 2
	  public static final int ImageGallary_gallary_horizontal_padding = 2;

	  // aapt resource value: 3
	  public static final int ImageGallary_gallary_vertical_padding = 3;

	  // aapt resource value: 4
	  public static final int ImageGallary_gallary_margin_top = 4;

	  // aapt resource value: 5
	  public static final int ImageGallary_gallary_margin_bottom = 5;

	  // aapt resource value: 0
	  public static final int ListViewEx_header_height = 0;

	  // aapt resource value: 1
	  public static final int ListViewEx_footer_height = 1;

	  // aapt resource value: 2
	  public static final int ListViewEx_max_pull_down_distance = 2;

	  // aapt resource value: 3
	  public static final int ListViewEx_max_pull_up_distance = 3;

	  // aapt resource value: 0
	  public static final int OverScroll_maxOverScrollY = 0;

	  // aapt resource value: 1
	  public static final int OverScroll_enableTouchScroll = 1;

	  // aapt resource value: 2
	  public static final int OverScroll_alwayOverScroll = 2;

	  // aapt resource value: 0
	  public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

	  // aapt resource value: 0
	  public static final int WheelHorizontalView_selectionDividerWidth = 0;

	  // aapt resource value: 0
	  public static final int WheelVerticalView_selectionDividerHeight = 0;

	  // aapt resource value: 0
	  public static final int AbstractWheelView_visibleItems = 0;

	  // aapt resource value: 1
	  public static final int AbstractWheelView_isAllVisible = 1;

	  // aapt resource value: 2
	  public static final int AbstractWheelView_itemOffsetPercent = 2;

	  // aapt resource value: 3
	  public static final int AbstractWheelView_itemsPadding = 3;

	  // aapt resource value: 4
	  public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;

	  // aapt resource value: 5
	  public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;

	  // aapt resource value: 6
	  public static final int AbstractWheelView_selectionDivider = 6;

	  // aapt resource value: 7
	  public static final int AbstractWheelView_itemsDimmedAlpha = 7;

	  // aapt resource value: 8
	  public static final int AbstractWheelView_isCyclic = 8;
	}
