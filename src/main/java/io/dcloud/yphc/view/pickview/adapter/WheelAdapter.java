package io.dcloud.yphc.view.pickview.adapter;

/**
 * Wheel adapter 这里表示适配的的数据源，就是对应的正在显示的项目  三级联动中位总数据源
 */

public interface WheelAdapter<T> {

    /**
     * Gets items count
     * @return the count of wheel items
     * 获取适配的item项数量
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     * 对应得索引 item
     */
    public T getItem(int index);

    /**
     * Gets item index by T
     * @return T on index，if not return -1
     */
    public int indexOf(T t);


}
