/*
 * Inflates holder_purchase_car through CarHelper as this holder's view. It keeps no fields and
 * binds no data.
 */
package io.dcloud.yphc.ui.cardetail;

import android.app.Activity;
import android.view.View;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;

public class Holder_PurchaseCar extends BaseViewHolder{

    public Holder_PurchaseCar(Activity context) {
        super(context);
    }

    @Override
    public View setContentView() {
        return CarHelper.inflate(R.layout.holder_purchase_car);
    }
}
