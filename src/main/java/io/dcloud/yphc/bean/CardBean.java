package io.dcloud.yphc.bean;

import io.dcloud.yphc.view.pickview.model.IPickerViewData;

/**
 * Shop choice in the reservation picker: shop id and the name the wheel shows.
 */
public class CardBean implements IPickerViewData {
    private int id;
    private String name;

    public CardBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
