package com.common.design;

public final class R {
 public static final class attr {
  public static final int checkBoxHeight = 2130903295;

  public static final int checkBoxWidth = 2130903296;

  public static final int colorChecked = 2130903318;

  public static final int colorTick = 2130903326;

  public static final int colorUnchecked = 2130903327;

  public static final int colorUncheckedStroke = 2130903328;

  public static final int duration = 2130903364;

  public static final int middlePadding = 2130903513;

  public static final int radius = 2130903607;

  public static final int shape = 2130903650;

  public static final int strokeWidth = 2130903690;

  public static final int text = 2130903721;

  public static final int textColor = 2130903731;

  public static final int textSize = 2130903735;
 }
 public static final class color {
  public static final int black_de = 2131034177;

  public static final int card_shadow = 2131034213;

  public static final int colorPrimary = 2131034222;
 }
 public static final class style {
  public static final int ActionButton = 2131755009;

  public static final int MaterialDialogAnimation = 2131755195;

  public static final int MaterialDialogStyle = 2131755196;
 }
 public static final class dimen {
  public static final int action_button_height = 2131099725;

  public static final int action_button_min_width = 2131099726;

  public static final int action_button_padding_horizontal = 2131099727;

  public static final int action_button_text_size = 2131099728;

  public static final int content_title_paddingLeft = 2131099749;
 }
 public static final class layout {
  public static final int checkbox = 2131361922;

  public static final int material_dialog_layout = 2131362023;

  public static final int material_dialog_list_item_layout = 2131362024;

  public static final int material_dialog_listview_layout = 2131362025;
 }
 public static final class id {
  public static final int btn_negative = 2131230806;

  public static final int btn_neutral = 2131230807;

  public static final int btn_positive = 2131230810;

  public static final int circle = 2131230843;

  public static final int ll_bottom_layout = 2131231146;

  public static final int ll_content_layout = 2131231154;

  public static final int ll_material_layout = 2131231171;

  public static final int square = 2131231464;

  public static final int text = 2131231498;

  public static final int tv_message = 2131231672;

  public static final int tv_title = 2131231745;

 }

 public static final class string {
  public static final int app_name = 2131689504;

  public static final int cancel = 2131689509;

  public static final int confirm = 2131689542;
 }
 
 public static final class styleable {

  public static final int CheckBox_checkBoxHeight = 0;

  public static final int CheckBox_checkBoxWidth = 1;

  public static final int CheckBox_colorChecked = 2;

  public static final int CheckBox_colorTick = 3;

  public static final int CheckBox_colorUnchecked = 4;

  public static final int CheckBox_colorUncheckedStroke = 5;

  public static final int CheckBox_duration = 6;

  public static final int CheckBox_middlePadding = 7;

  public static final int CheckBox_radius = 8;

  public static final int CheckBox_shape = 9;

  public static final int CheckBox_strokeWidth = 10;

  public static final int CheckBox_text = 11;

  public static final int CheckBox_textColor = 12;

  public static final int CheckBox_textSize = 13;

  public static final int[] CheckBox = { 2130903295, 2130903296, 2130903318, 2130903326, 2130903327, 2130903328, 2130903364, 2130903513, 2130903607, 2130903650, 2130903690, 2130903721, 2130903731, 2130903735 };
 }

 public static final class anim {

  public static final int material_dialog_in_anim = 2130772050;

  public static final int material_dialog_out_anim = 2130772051;
 }
 
 public static final class drawable {
  public static final int bg_button_normal = 2131165304;

  public static final int bg_button_pressed = 2131165305;

  public static final int button = 2131165355;

  public static final int material_card = 2131165521;
 }
}
