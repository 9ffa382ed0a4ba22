package com.ixdetro.library.constant;

public interface Constants {
    String SELECTED = "selected";
    /**
     * Request or result code 18 (0x12) used for the image selection result.
     */
    int RESULT_CODE = 0x12;//图片选择结果
    String MAX_SELECT_COUNT = "max_select_count";
    String POSITION = "position";//选择第几个图片
    String IS_CONFIRM = "is_confirm";
    String TYPE = "type";
    String IS_SINGLE = "is_single";

}
