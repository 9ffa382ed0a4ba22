package io.dcloud.yphc.support.config;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

// Base of the LiteOrm entities: the auto-increment row id.
public class BaseTable implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    protected long id;
}
