/*
 * Inflates holder_head through CarHelper as this holder's view. It keeps no fields and binds no
 * data.
 */
package io.dcloud.yphc.ui.cardetail;

import android.app.Activity;
import android.view.View;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;

public class Holder_head extends BaseViewHolder {

    public Holder_head(Activity context) {
        super(context);
    }

    @Override
    public View setContentView() {
        return CarHelper.inflate(R.layout.holder_head);
    }

}
