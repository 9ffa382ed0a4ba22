/*
 * Row of the collect table mapped through LiteOrm: each Column annotation names the database
 * column for the field below it, here a car type id and a status string, extending BaseTable.
 */
package io.dcloud.yphc.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import io.dcloud.yphc.support.config.BaseTable;

@Table("collect")
public class CollectBean extends BaseTable {
    @Column("cartypeid")
    int cartypeid;
    @Column("status")
    String status;

    public int getCartypeid() {
        return cartypeid;
    }

    public void setCartypeid(int cartypeid) {
        this.cartypeid = cartypeid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
