/*
 * Mutable code/label bean whose setters fill both fields; getPickerViewText returns codeName
 * alone, so a row whose codeName was never set returns null even when a code is present.
 */
package io.dcloud.yphc.bean;

import io.dcloud.yphc.view.pickview.model.IPickerViewData;

/**
 * Code/label pair for a picker wheel; the wheel shows codeName.
 */
public class Dictionary implements IPickerViewData {
    private String code;
    private String codeName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    @Override
    public String getPickerViewText() {
        return codeName;
    }
}
