package io.dcloud.yphc.view.pickview.model;

/**
 * Wheelview中的Item部分view的实现，需要显示个 getPickerViewText()记性实现
 * 就是设置 实现getPickerViewText 方法的 Item项
 .setPicker(options1Items, options2Items,options3Items,true)
 */

public interface IPickerViewData {
    /**
     * Text shown for this item on the wheel; each option type supplies its own.
     */
    String getPickerViewText();
}
