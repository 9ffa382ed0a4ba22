/*
 * Models one grid cell that AsymmetricGridView can lay out, and makes it Parcelable. writeToParcel
 * writes type, columnSpan and rowSpan as ints, then the car item as a JSON string via fastjson.
 * The Parcel constructor reads those four values back in the same order, and CREATOR hands that
 * constructor to Android's unmarshalling.
 */
package io.dcloud.yphc.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One cell of the home price grid: view type (0 left, 1 right), spans and the car it shows.
 */
public class CarInfoResponse implements AsymmetricItem {
    private int type;
    private int columnSpan;
    private int rowSpan;
    private RecommendCartypesResponse.DataBean item;

    public CarInfoResponse(int type, int columnSpan, int rowSpan, RecommendCartypesResponse.DataBean item) {
        this.type = type;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.item = item;
    }

    protected CarInfoResponse(Parcel in) {
        type = in.readInt();
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        String json = in.readString();
        // A null string is restored as a null item rather than parsed, so a cell with no car
        // survives the round trip.
        item = json == null ? null : JSON.parseObject(json, RecommendCartypesResponse.DataBean.class);
    }

    public int getType() {
        return type;
    }

    public RecommendCartypesResponse.DataBean getItem() {
        return item;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        // Must stay in step with the Parcel constructor: the three ints in type, columnSpan,
        // rowSpan order, then the item. Reordering either side would scramble the fields on read.
        dest.writeString(item == null ? null : JSON.toJSONString(item));
    }

    public static final Parcelable.Creator<CarInfoResponse> CREATOR = new Parcelable.Creator<CarInfoResponse>() {
        @Override
        public CarInfoResponse createFromParcel(Parcel in) {
            return new CarInfoResponse(in);
        }

        @Override
        public CarInfoResponse[] newArray(int size) {
            return new CarInfoResponse[size];
        }
    };
}
